/*
 * Carries one local push's settings, which only Builder's setters fill in, since the fields are
 * private and have no other writers; the getters read them back, and both the content key and the
 * notification id are derived from the push id.
 */
package app.push.content;

import java.util.Map;

import app.push.model.NotificationData;
import com.minovex.push.local.data.db.NotificationContentEntity;

/**
 * A local push: its id, when it fires (and again every interval when it repeats), its contents by
 * content id, and the extras that its tap carries.
 */
public class NotificationSource implements NotificationData {
    private String pushId;
    private long pushTime, interval;
    private boolean repeat;
    private Map<String, NotificationContentEntity> contents;
    private Map<String, String> params;

    public String getPushId() { return pushId; }
    public long getPushTime() { return pushTime; }
    public long getInterval() { return interval; }
    public boolean isRepeat() { return repeat; }
    public Map<String, NotificationContentEntity> getContents() { return contents; }
    /**
     * Returns the map stored by setParams, not the contents map.
     */
    public Map<String, String> getContentMap() { return params; }

    /** The content of this push is kept under "<push id>_content". */
    public String getContentKey() { return pushId + "_content"; }

    /**
     * The notification id is pushId.hashCode(), so equal push ids share one notification id; a
     * null push id yields null rather than an info.
     */
    public NotificationInfo getNotificationInfo() { return pushId == null ? null : new NotificationInfo(pushId.hashCode()); }

    public static class NotificationInfo {
        private final int notificationId;

        NotificationInfo(int notificationId) { this.notificationId = notificationId; }

        public int getNotificationId() { return notificationId; }
    }

    public static class Builder {
        /**
         * The builder holds a single instance from the start and build returns that same instance,
         * so building twice, or setting after build, changes the object already returned.
         */
        private final NotificationSource s = new NotificationSource();

        public Builder setPushId(String v) { s.pushId = v; return this; }
        public Builder setPushTime(long v) { s.pushTime = v; return this; }
        public Builder setInterval(long v) { s.interval = v; return this; }
        public Builder setRepeat(boolean v) { s.repeat = v; return this; }
        public Builder setContents(Map<String, NotificationContentEntity> v) { s.contents = v; return this; }
        public Builder setParams(Map<String, String> v) { s.params = v; return this; }
        public NotificationSource build() { return s; }
    }
}
