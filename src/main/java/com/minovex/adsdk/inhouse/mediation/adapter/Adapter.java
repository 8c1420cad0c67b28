package com.minovex.adsdk.inhouse.mediation.adapter;

import android.app.Application;

import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult;
import com.minovex.adsdk.inhouse.mediation.listener.IAdLoadListener;
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;

import java.util.Map;

/** A network of the in-house mediation, as the mediation drives it. */
public abstract class Adapter {
    public abstract void init(Application application, AdOptions options, String accountId, Map<String, String> extras, IInitListener listener);

    public abstract boolean runInitOnMainThread();

    /** Whether the unit can be requested now (e.g. not already loading). */
    public abstract boolean canLoad(String adUnitId);

    /** Loads the request's unit; the result comes back through the listener. */
    public abstract void loadAd(RequestAd request, IAdLoadListener listener);

    /** Asks the request's unit for a bid; the bid comes back through the listener. */
    public abstract void loadBidding(RequestAd request, IBiddingListener listener);

    public abstract void cancelLoad(AdUnit adUnit, boolean notify);

    /** Tells the network whether its bid for the unit is used, and if not, what beat it. */
    public abstract void notifyBidResult(AdUnit adUnit, boolean win, ResponseBidResult result);
}
