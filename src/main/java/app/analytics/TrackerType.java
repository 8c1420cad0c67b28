/*
 * Fixed set of tracker identifiers held as constants. The private constructor blocks any other
 * instances, and getValue supplies the provider-name string, such as "tiktok" for TikTokTracker.
 */
package app.analytics;

public class TrackerType {
    public static final TrackerType FIREBASE = new TrackerType("firebase");
    public static final TrackerType APPSFLYER = new TrackerType("appsflyer");
    public static final TrackerType FACEBOOK = new TrackerType("facebook");
    public static final TrackerType LEARNINGS = new TrackerType("learnings");
    public static final TrackerType TIKTOK = new TrackerType("tiktok");
    private final String value;

    private TrackerType(String value){
        this.value = value;

    }

    public String getValue(){
        return value;
    }
}
