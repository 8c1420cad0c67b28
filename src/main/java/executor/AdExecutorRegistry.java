package executor;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import java.util.HashMap;
import java.util.Map;

/** The executor of each ad type the in-house mediation serves; other types have none. */
public class AdExecutorRegistry {
    private static final Map<String, AdExecutor> executors = new HashMap<>();

    static {
        AdExecutor fullScreenAndBanner = new AdExecutor();
        executors.put("interstitial", fullScreenAndBanner);
        executors.put("rewarded", fullScreenAndBanner);
        executors.put("banner", fullScreenAndBanner);
    }

    public static AdExecutor getExecutor(AdUnit adUnit) {
        return adUnit == null || adUnit.getAdType() == null ? null : executors.get(adUnit.getAdType());
    }
}
