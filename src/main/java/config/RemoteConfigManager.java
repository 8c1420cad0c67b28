package config;

import com.minovex.abtest.AbTestManager;

/**
 * The remote config is the A/B kit's experiment config: ready once the kit has loaded it.
 */
public class RemoteConfigManager {
    public static boolean isInitialized() {
        return AbTestManager.getInstance().isInitialized();
    }
}
