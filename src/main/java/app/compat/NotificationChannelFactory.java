package app.compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/** Makes the notification channels of the pushes (API 26+). */
public class NotificationChannelFactory {
    @RequiresApi(26)
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
