// Stand-in for the MSP ad SDK's entry point (its engine, com.almevia.msp.MSPManager, waits on its adapter and MES packages): starts for a well-formed account, serves no fill.
package com.almevia.prebidadapter;

import android.app.Application;
import android.text.TextUtils;

import com.almevia.msp.api.MSPAd;
import com.almevia.msp.api.MSPInitListener;
import com.almevia.msp.api.MSPInitStatus;
import com.almevia.msp.api.MSPInitializationParameters;

public final class MSP {
    public static final MSP INSTANCE = new MSP();

    public void init(Application app, MSPInitializationParameters params, MSPInitListener listener, boolean debug) {
        if (TextUtils.isEmpty(params.getPrebidAPIKey()) || params.getAppId() < 0) {
            listener.onComplete(MSPInitStatus.FAILURE, "invalid api key or app id");
        } else {
            listener.onComplete(MSPInitStatus.SUCCESS, null);
        }
    }

    /** A loss notice goes to the auction server, which is not here. */
    public void notifyLoss(String winnerBidder, float winnerPrice, String requestId, MSPAd ad) {
        if (ad == null) throw new IllegalArgumentException("no ad to notify");
    }
}
