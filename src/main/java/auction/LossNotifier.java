/*
 * Reports a lost bid. It logs an inhouse_bid_loss event, then passes the loser's registered
 * executor the platform's adapter and a failed bid result.
 */
package auction;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.mediation.LossReason;
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult;
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter;

import executor.AdExecutor;
import executor.AdExecutorRegistry;
import mediation.AdapterManager;
import tracking.Logger;

/** Tells a bidding network that its bid lost, so it can release the bid. */
public class LossNotifier {
    public static void notifyLoss(AdUnit loser, AdUnit winner, LossReason reason) {
        // A null winner is logged with an empty id and sent as no network and a price of 0.
        Logger.track("inhouse_bid_loss", "unit", loser.getId(), "winner", winner == null ? "" : winner.getId(), "reason", reason);
        AdExecutor executor = AdExecutorRegistry.getExecutor(loser);
        // With no executor registered for the unit, only the log event is sent.
        if (executor != null) {
            Adapter adapter = AdapterManager.getInstance().getAdapter(loser.getPlatform());
            executor.notifyBidResult(adapter, loser, false,
                    new ResponseBidResult(reason, winner == null ? null : winner.getNetworkName(), winner == null ? 0 : winner.getPrice()));
        }
    }
}
