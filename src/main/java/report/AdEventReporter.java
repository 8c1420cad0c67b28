/*
 * Turns each step of a waterfall unit's load into one tracked event through Logger.track, and the
 * shared request id ties together the request, fill and failure of the same load. Every event
 * carries the store's ad type. Fill events add the unit's value, currency and the time taken, and
 * failure events add the SDK and network error details.
 */
package report;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import placement.AdUnitStore;
import tracking.Logger;

/** Events of the in-house waterfall: each unit's request, fill and failure. */
public class AdEventReporter {
    public static void reportRequest(AdUnitStore store, String requestId, AdUnit unit) {
        Logger.track("inhouse_request", "request_id", requestId, "ad_type", store.getAdType(), "unit", unit.getId(), "network", unit.getNetworkName());
    }

    public static void reportLoadSuccess(AdUnitStore store, String requestId, AdUnit unit, long duration) {
        Logger.track("inhouse_fill", "request_id", requestId, "ad_type", store.getAdType(), "unit", unit.getId(), "value", unit.getValue(),
                "currency", unit.getCurrency(), "duration", duration);
    }

    public static void reportLoadFail(AdUnitStore store, String requestId, AdUnit unit, long duration, int code, String msg,
                                      String networkCode, String networkMessage) {
        // Only the failure event accepts a null unit, and it then logs an empty unit id.
        Logger.track("inhouse_fill_error", "request_id", requestId, "ad_type", store.getAdType(), "unit", unit == null ? "" : unit.getId(),
                "duration", duration, "code", code, "msg", msg, "network_error_code", networkCode, "network_error_message", networkMessage);
    }
}
