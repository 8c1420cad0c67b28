// Stand-in for the push kit SDK: whether notifications may be posted on a channel.
package pushutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public class PermissionChecker {
    public static boolean check(Context context, String channelId) {
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        if (!nm.areNotificationsEnabled()) return false;
        if (Build.VERSION.SDK_INT < 26 || channelId == null) return true;
        NotificationChannel c = nm.getNotificationChannel(channelId);
        return c == null || c.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
