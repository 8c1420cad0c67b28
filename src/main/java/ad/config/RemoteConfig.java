/*
 * Holds one immutable set of ad settings from a remote config. Callers fill a RemoteConfig.Builder
 * through its chained setters and then call build(). The private constructor copies each builder
 * field through the builder's static read accessors. Because the copy happens once at build time,
 * later setter calls on the same builder only affect configs built afterwards, and one builder can
 * produce several independent snapshots.
 */
package ad.config;

import com.minovex.adsdk.core.config.remote.AdConfigLoader;

public class RemoteConfig {

    private final int timeoutMs;
    private final int retryCount;
    private final int priority;
    private final int delayMs;
    private final boolean active;
    private final String label;
    private final boolean enabled;
    private final String tag;
    private final AdConfigLoader.ConfigType settings;
    private final String key;

    public AdConfigLoader.ConfigType getSettings() {
        return settings;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getKey() {
        return key;
    }

    /**
     * Maps an unset or null label to an empty string, so callers can use it without a null check.
     * getTag and getKey, by contrast, return null when never set.
     */
    public String getLabel() {
        return label != null ? label : "";
    }

    public String getTag() {
        return tag;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Private, so build() is the only way to create an instance. The ConfigType reference is
     * shared with the builder rather than cloned, while the primitives and strings are fixed
     * values.
     */
    private RemoteConfig(Builder in) {
        this.timeoutMs = Builder.readTimeoutMs(in);
        this.retryCount = Builder.readRetryCount(in);
        this.priority = Builder.readPriority(in);
        this.delayMs = Builder.readDelayMs(in);
        this.active = Builder.readActive(in);
        this.label = Builder.readLabel(in);
        this.enabled = Builder.readEnabled(in);
        this.tag = Builder.readTag(in);
        this.settings = Builder.readSettings(in);
        this.key = Builder.readKey(in);
    }

    /**
     * Mutable and not synchronized. Fields never passed to a setter keep Java defaults (0, false
     * or null) in the built config.
     */
    public static class Builder {
        private int timeoutMs;
        private int retryCount;
        private int priority;
        private int delayMs;
        private boolean active;
        private String label;
        private boolean enabled;
        private String tag;
        private AdConfigLoader.ConfigType settings;
        private String key;

        /**
         * These package-private static readers let the outer constructor read the builder's
         * private state by passing the builder in explicitly.
         */
        static AdConfigLoader.ConfigType readSettings(Builder in) {
            return in.settings;
        }

        static int readDelayMs(Builder in) {
            return in.delayMs;
        }

        static boolean readEnabled(Builder in) {
            return in.enabled;
        }

        static int readRetryCount(Builder in) {
            return in.retryCount;
        }

        static String readKey(Builder in) {
            return in.key;
        }

        static String readLabel(Builder in) {
            return in.label;
        }

        static String readTag(Builder in) {
            return in.tag;
        }

        static boolean readActive(Builder in) {
            return in.active;
        }

        static int readTimeoutMs(Builder in) {
            return in.timeoutMs;
        }

        static int readPriority(Builder in) {
            return in.priority;
        }

        public RemoteConfig build() {
            return new RemoteConfig(this);
        }

        /**
         * Every setter returns this so calls can be chained before build(), as in new
         * Builder().setKey(k).setTimeoutMs(3000).build().
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setSettings(AdConfigLoader.ConfigType settings) {
            this.settings = settings;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }
    }
}
