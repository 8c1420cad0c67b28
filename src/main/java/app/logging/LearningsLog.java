/*
 * Gate for log calls under a "LearningsKit_" tag prefix: each method first asks isDisabled, which
 * lets output through when LogFilter matches the SDK app ID or after setEnabled(true).
 */
package app.logging;

import com.minovex.adsdk.common.AdSdkCommon;

public class LearningsLog {
    /**
     * volatile so a setEnabled call on one thread is seen by log calls on others.
     */
    private static volatile boolean enabled = false;

    public static void info(String tag, String msg) {
        if (isDisabled()) {
            return;
        }
        tag(tag);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (isDisabled()) {
            return;
        }
        tag(tag);
    }

    private static String tag(String tag) {
        return "LearningsKit_" + tag;
    }

    public static void debug(String msg) {
        isDisabled();
    }

    public static void verbose(String tag, String msg) {
        if (isDisabled()) {
            return;
        }
        tag(tag);
    }

    // Returns true when log output should be skipped.
    private static boolean isDisabled() {
        // A matching app ID overrides the flag, so logging stays on even while enabled is false.
        String appId = AdSdkCommon.getInstance().getAppId();
        if (LogFilter.matches(appId)) {
            return false;
        }
        return !enabled;
    }

    public static void setEnabled(boolean enabled) {
        LearningsLog.enabled = enabled;
    }

    public static void warn(String tag, String msg) {
        if (isDisabled()) {
            return;
        }
        tag(tag);
    }
}
