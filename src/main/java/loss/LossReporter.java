package loss;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.mediation.LossReason;

import auction.LossNotifier;

/** Reports a bidding unit that lost to a higher-priced one. */
public class LossReporter {
    public static void report(AdUnit loser, AdUnit winner, LossReason reason) {
        LossNotifier.notifyLoss(loser, winner, reason);
    }
}
