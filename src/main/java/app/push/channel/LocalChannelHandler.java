/*
 * Builds channels for local notifications from the content entry selected by the notification's
 * content key. A sound file name is turned into a raw resource URI. When one resolves, the channel
 * id gets a sound-version suffix. Every path that finds a content entry also adds a vibration
 * suffix before the channel is created.
 */
package app.push.channel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.minovex.push.local.data.db.NotificationContentEntity;

import app.push.content.NotificationSource;

public class LocalChannelHandler extends BaseChannelHandler<NotificationSource> {

    @Override
    public ChannelResult buildChannel(NotificationSource data, Context context,
                                      NotificationManagerCompat notificationManager, String baseChannelId,
                                      String baseChannelName) {
        Uri soundUri = null;
        String channelId = baseChannelId;
        // Without contents, or without an entry for the key, the base id is used as it is, with no
        // sound, no vibration and no -v suffix.
        if (data.getContents() == null) {
            createChannel(notificationManager, channelId, baseChannelName, soundUri, false);
            return new ChannelResult(channelId, null);
        }
        NotificationContentEntity contentBean = data.getContents().get(data.getContentKey());
        if (contentBean == null) {
            createChannel(notificationManager, channelId, baseChannelName, soundUri, false);
            return new ChannelResult(channelId, null);
        }
        // 根据音频文件名，构建通道Id
        String soundFileName = contentBean.getSound();
        boolean hasSound = false;
        if (!TextUtils.isEmpty(soundFileName)) {
            soundUri = resolveSoundUri(context, soundFileName);
            if (soundUri != null) {
                hasSound = true;
            }
        }
        // The version suffix is added only when the raw resource exists, so an unknown file name
        // falls back to a channel without sound.
        if (hasSound) {
            channelId = buildChannelId(baseChannelId, soundFileName);
        }
        // Only a vibration value of exactly 1 turns vibration on. Example: base "local", sound
        // "bell.mp3" at version 2 and vibration 1 give "local-s2-v1"; no sound and vibration 0
        // give "local-v0".
        String vibraFlag = (contentBean.getVibration() == 1) ? "1" : "0";
        channelId = channelId + "-v" + vibraFlag;
        createChannel(notificationManager, channelId, baseChannelName, soundUri, (contentBean.getVibration() == 1));
        return new ChannelResult(channelId, soundUri);
    }

    Uri resolveSoundUri(Context context, String soundFileName) {
        try {
            // Strips the extension at the last dot, so "bell.mp3" looks up the raw resource
            // "bell"; a name without a dot is used unchanged.
            int index = soundFileName.lastIndexOf(".");
            String name = soundFileName;
            if (index != -1) {
                name = soundFileName.substring(0, index);
            }
            // getIdentifier returns 0 for an unknown name, and then no URI is built.
            int sound = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (sound == 0) {
                return null;
            }
            // Builds an android.resource URI from the package name and the numeric resource id.
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sound);
            return soundUri;
        } catch (Throwable e) {
            // Any failure in the lookup yields null, which the caller treats as no sound.
            e.printStackTrace();
        }
        return null;
    }
}
