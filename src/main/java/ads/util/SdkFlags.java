package ads.util;

/** Process-wide switches of the ad kit. */
public class SdkFlags {
    private static volatile boolean testMode;

    public static void setTestMode(boolean on) { testMode = on; }
    public static boolean isTestMode() { return testMode; }
}
