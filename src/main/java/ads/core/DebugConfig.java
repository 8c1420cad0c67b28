package ads.core;

import ads.util.AdLog;

/** Debug switches of the ad kit, set from the init config. */
public class DebugConfig {
    private static volatile boolean debug;
    private static volatile boolean verbose;

    public static void setDebugMode(boolean on) {
        debug = on;
        AdLog.setEnabled(on || verbose);
    }

    public static void setVerbose(boolean on) {
        verbose = on;
        AdLog.setEnabled(on || debug);
    }

    public static boolean isDebug() { return debug; }

    /** Test ads are asked for in debug mode. */
    public static boolean isTestMode() { return debug; }
}
