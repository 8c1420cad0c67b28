/*
 * Builds channels for pushed notifications whose sound is given as a URL. The file name from the
 * URL, without its extension, names a local file under the app's files directory. If that file is
 * missing and the network is up, a download is requested. A FileProvider URI and the sound-version
 * suffix are used only if the file exists at the check that follows. The vibration flag always
 * adds a -v suffix.
 */
package app.push.channel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.minovex.push.data.NotificationBean;

import java.io.File;
import java.net.URL;

import app.storage.NetworkUtils;
import app.push.sound.SoundDownloader;

public class OnlineChannelHandler extends BaseChannelHandler<NotificationBean> {

    public static String extractFileName(String url) {
        String fileName = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            URL u = new URL(url);
            String path = u.getPath();
            fileName = path.substring(path.lastIndexOf('/') + 1);
            int index = fileName.lastIndexOf('.');
            if (index > 0) {
                fileName = fileName.substring(0, index);
            }
        } catch (Throwable e) {
            // A malformed URL throws before fileName is set, so null is returned.
            e.printStackTrace();
        }
        return fileName;
    }

    @Override
    public ChannelResult buildChannel(NotificationBean data, Context context,
                                      NotificationManagerCompat notificationManager, String baseChannelId,
                                      String baseChannelName) {
        String soundUrl = data.getSoundUrl();
        String soundFileName = extractFileName(soundUrl);
        Uri soundUri = null;
        if (!TextUtils.isEmpty(soundFileName)) {
            String soundFilePath = getSoundFilePath(context, soundFileName);
            File soundFile = new File(soundFilePath);
            // The download request does not set soundUri itself; if the file is still missing at
            // the next check, the channel is built without sound.
            if (!soundFile.exists()) {
                // 如果文件不存在，就下载这个文件
                if (NetworkUtils.INSTANCE.isNetworkAvailable(context)) {
                    SoundDownloader.getInstance().download(soundUrl, soundFilePath);
                }
            }
            soundUri = getSoundFileUri(soundFile, context);
        }
        String channelId = baseChannelId;
        if (soundUri != null) {
            // Here the version is keyed by the name without extension, so "ding.mp3" and
            // "ding.ogg" share one version entry.
            channelId = buildChannelId(baseChannelId, soundFileName);
        }
        channelId = channelId + "-v" + (data.isVibrate() ? "1" : "0");

        createChannel(notificationManager, channelId, baseChannelName, soundUri, data.isVibrate());

        return new ChannelResult(channelId, soundUri);
    }

    String getSoundFilePath(Context context, String soundFileName) {
        // Sound files live under filesDir/hms/sound/ and are named without an extension.
        return context.getFilesDir() + "/hms/sound/" + soundFileName;
    }

    Uri getSoundFileUri(File soundFile, Context context) {
        Uri soundUri = null;
        if (soundFile != null && soundFile.exists()) {
            try {
                // The authority is the package name plus ".pushfileprovider". Any failure, such as
                // a file outside the provider's configured paths, leaves the URI null.
                soundUri = FileProvider.getUriForFile(context, context.getPackageName() + ".pushfileprovider", soundFile);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return soundUri;
    }
}
