// Stand-in for the push kit SDK: removes a local push that is waiting or shown.
package cleaner;

import androidx.core.app.NotificationManagerCompat;

import pushmanager.PushManager;

public class NotificationCleaner {
    private static final NotificationCleaner INSTANCE = new NotificationCleaner();

    public static NotificationCleaner getInstance() { return INSTANCE; }

    public void delete(String eventId) {
        PushManager.cancel(eventId);
        if (PushManager.getInstance().getApplication() != null) {
            NotificationManagerCompat.from(PushManager.getInstance().getApplication()).cancel(eventId.hashCode());
        }
    }
}
