/*
 * Returns one fixed channel id and the name Notification for every notification, whatever data is
 * passed.
 */
package push.local;

import app.push.content.NotificationSource;

public class DefaultChannelProvider implements NotificationChannelProvider {

    @Override
    public String getChannelId(NotificationSource localPushData) {
        return "minovex-hms-notification-channel-01";
    }

    @Override
    public String getChannelName(NotificationSource localPushData) {
        return "Notification";
    }
}
