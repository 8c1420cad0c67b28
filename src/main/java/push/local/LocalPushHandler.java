package push.local;

import app.push.content.NotificationSource;

/**
 * The contract that the "local" message handler delegates to when one is configured.
 */
public interface LocalPushHandler {
    /**
     * 能否显示
     * @param message 消息
     * @return true，表示可以显示；false，不能显示
     */
    boolean canShow(NotificationSource message);

    /**
     * 消息显示逻辑
     * @param data LocalPushData 消息数据模型
     * @return true，表示是成功的；false，失败
     */
    boolean show(NotificationSource data);
}
