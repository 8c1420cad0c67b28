package app.push.channel;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.push.model.NotificationData;

/**
 * 用作通道处理程序的接口
 */
public interface ChannelHandler<T extends NotificationData> {

    /**
     * 为通知创建或获取现有的频道
     * @param notificationData 通知数据
     * @param context App上下文
     * @param notificationManager NotificationManagerCompat
     * @param baseChannelId 基本通道ID前缀
     * @param baseChannelName 基本通道名称
     * @return 返回频道
     */
    ChannelResult buildChannel(T notificationData, Context context, NotificationManagerCompat notificationManager, String baseChannelId, String baseChannelName);
}
