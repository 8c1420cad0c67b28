/*
 * Shared helpers for channel handlers. One creates a high-importance notification channel with
 * optional sound and vibration; the other derives a channel id that carries a per-sound-file
 * version number stored in PushConfig.
 */
package app.push.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.compat.NotificationChannelFactory;
import push.PushConfig;
import app.push.model.NotificationData;
import push.local.LocalPushNotifier;

public abstract class BaseChannelHandler<T extends NotificationData> implements ChannelHandler<T> {

    /**
     * 创建通知渠道（Android O 及以上）
     */
    protected void createChannel(NotificationManagerCompat notificationManager, String id, String name, Uri soundUri, boolean vibrate) {
        // Notification channels exist only from Android O (API 26); below that this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = NotificationChannelFactory.create(id, name, NotificationManager.IMPORTANCE_HIGH);
            // Sound is set only for a non-null URI; otherwise the channel keeps the system default
            // sound.
            if (soundUri != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                notificationChannel.setSound(soundUri, audioAttributes);
            }
            if (vibrate) {
                notificationChannel.setVibrationPattern(LocalPushNotifier.VIBRATE_PATTERN);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 根据音频文件对应的版本号构建通道ID
     */
    public String buildChannelId(String baseChannelId, String soundFileName) {
        PushConfig pushConfig = PushConfig.getInstance();
        // 0 means this sound file name has no version yet. A new version from nextVersion is then
        // stored, so later calls for the same name return the same id. Example: base "push" and
        // file "ding" with stored version 3 give "push-s3".
        int soundVersion = pushConfig.getInt(soundFileName, 0);
        if (soundVersion == 0) {
            soundVersion = PushConfig.getInstance().nextVersion();
            pushConfig.putInt(soundFileName, soundVersion);
        }
        String channelId = baseChannelId + "-s" + soundVersion;
        return channelId;
    }
}
