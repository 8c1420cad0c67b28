package tracking;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import placement.AdUnitStore;

/** Event of an in-house network error (e.g. its adapter failed to initialise). */
public class AdErrorReporter {
    public static void reportError(AdUnitStore store, AdUnit unit, String code, String msg) {
        Logger.track("inhouse_error", "ad_type", store.getAdType(), "unit", unit.getId(), "network", unit.getNetworkName(), "code", code, "msg", msg);
    }
}
