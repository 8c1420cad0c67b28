/*
 * Sends one tracked event per step of a unit's bid through Logger.track, linked by request id and
 * tagged with the store's ad type. Success adds the unit's price and the time taken. Failure adds
 * the SDK code and message and the network's own error code and message.
 */
package tracking;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import placement.AdUnitStore;

/** Events of the in-house bidding: request, success, failure of each unit's bid. */
public class BiddingReporter {
    public static void reportBidRequest(AdUnitStore store, String requestId, AdUnit unit) {
        Logger.track("inhouse_bid_request", "request_id", requestId, "ad_type", store.getAdType(), "unit", unit.getId(), "network", unit.getNetworkName());
    }

    public static void reportBidSuccess(AdUnitStore store, String requestId, AdUnit unit, long duration) {
        Logger.track("inhouse_bid_success", "request_id", requestId, "ad_type", store.getAdType(), "unit", unit.getId(), "price", unit.getPrice(), "duration", duration);
    }

    public static void reportBidFail(AdUnitStore store, String requestId, AdUnit unit, long duration, int code, String msg,
                                     String networkCode, String networkMessage) {
        // Only the failure event accepts a null unit, and it then logs an empty unit id.
        Logger.track("inhouse_bid_fail", "request_id", requestId, "ad_type", store.getAdType(), "unit", unit == null ? "" : unit.getId(),
                "duration", duration, "code", code, "msg", msg, "network_error_code", networkCode, "network_error_message", networkMessage);
    }
}
