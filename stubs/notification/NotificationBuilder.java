// Stand-in for the push kit SDK's notification builder: a notification for a local push, whose tap opens the app with the push's extras.
package notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import app.push.channel.ChannelResult;
import app.push.content.NotificationSource;
import com.minovex.push.local.data.db.NotificationContentEntity;
import pushmanager.PushManager;

public class NotificationBuilder {
    /** Null when the app has no launcher to open. */
    public static NotificationCompat.Builder createBuilder(Context context, NotificationSource data, ChannelResult channel) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) return null;
        Map<String, String> extras = data.getContentMap();
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) open.putExtra(e.getKey(), e.getValue());
            if (extras.get("action") != null) open.setAction(extras.get("action"));
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent tap = PendingIntent.getActivity(context, data.getPushId().hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channel.getChannelId())
                .setSmallIcon(PushManager.getInstance().getSmallIcon() != 0 ? PushManager.getInstance().getSmallIcon() : context.getApplicationInfo().icon)
                .setContentIntent(tap)
                .setAutoCancel(true);
        NotificationContentEntity content = data.getContents() == null ? null : data.getContents().get(data.getContentKey());
        if (content != null) b.setContentTitle(content.getTitle()).setContentText(content.getContent());
        if (channel.getSoundUri() != null) b.setSound(channel.getSoundUri());
        return b;
    }
}
