package ad;

/** The app's placement kinds, by the number AdPlacement keeps, for its log lines. */
public final class AdType {
    private static final String[] NAMES = {"unknown", "banner", "interstitial", "reward", "splash"};

    private AdType() {}

    public static String nameOf(int type) {
        return type >= 0 && type < NAMES.length ? NAMES[type] : "unknown";
    }
}
