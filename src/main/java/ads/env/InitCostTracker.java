package ads.env;

import android.os.SystemClock;

/** Times the kit's start: to the first config (config cost) and to the end of init (init cost), in seconds. */
public class InitCostTracker {
    private static volatile long startMs;
    private static volatile double configCost;
    private static volatile double initCost;

    public static void start() { startMs = SystemClock.elapsedRealtime(); }
    public static void onConfigLoaded() { configCost = (SystemClock.elapsedRealtime() - startMs) / 1000.0; }
    public static void onInitFinished() { initCost = (SystemClock.elapsedRealtime() - startMs) / 1000.0; }
    public static double getConfigCost() { return configCost; }
    public static double getInitCost() { return initCost; }
}
