package push.local;

import app.push.content.NotificationSource;

/**
 * Supplies the channel id that is checked for permission and the name used when resolving that
 * channel.
 */
public interface NotificationChannelProvider {
    /**
     * 获取通知通道ID
     * @param data 通知数据
     * @return 通道ID
     */
    String getChannelId(NotificationSource data);

    /**
     * 获取通知通道展示名称
     * @param data 数据
     * @return 通道名称
     */
    String getChannelName(NotificationSource data);
}
