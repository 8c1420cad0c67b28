package ads.core;

/** Ad formats of the kit; value is the name used in the config ("placementType", "adType"). */
public enum AdType {
    BANNER("banner"), INTERSTITIAL("interstitial"), REWARDED("rewarded"), NATIVE("native"), SPLASH("splash"), UNKNOWN("unknown");

    public final String value;

    AdType(String value) { this.value = value; }

    public String getValue() { return value; }
    public String getName() { return value; }
    public boolean isValid() { return this != UNKNOWN; }

    public static AdType fromName(String name) {
        for (AdType t : values()) {
            if (t.value.equalsIgnoreCase(name)) return t;
        }
        return UNKNOWN;
    }
}
