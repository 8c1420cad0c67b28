// Stand-in for the push kit SDK: decides which remote pushes are shown, with the icon and channel they get.
package actionfilter;

import app.push.model.NotificationData;

public abstract class ActionFilter {
    private final int smallIcon;
    private final String channelId;

    public ActionFilter(int smallIcon, String channelId) {
        this.smallIcon = smallIcon;
        this.channelId = channelId;
    }

    public int getSmallIcon() { return smallIcon; }
    public String getChannelId() { return channelId; }

    public abstract boolean accept(NotificationData notificationData);
}
