/*
 * A thin step between a request and an ad network adapter. For a load or a bid, it first tells the
 * listener the unit id and request id, then hands the request and the same listener to the
 * adapter. Cancel and bid-result calls are passed on only when an adapter is given.
 */
package executor;

import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult;
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter;
import com.minovex.adsdk.inhouse.mediation.listener.IAdLoadListener;
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener;

/** Runs an ad type's requests against an adapter; each adapter's base picks its own thread. */
public class AdExecutor {
    public void loadWithAdapter(Adapter adapter, RequestAd request, IAdLoadListener listener) {
        // Only the listener may be null here; the request, its ad unit and the adapter are used
        // without a check.
        if (listener != null) listener.onNetworkRequest(request.getAdUnit().getId(), request.getAdRequestId());
        adapter.loadAd(request, listener);
    }

    public void loadBidding(Adapter adapter, RequestAd request, IBiddingListener listener) {
        if (listener != null) listener.onBiddingRequest(request.getAdUnit().getId(), request.getAdRequestId());
        adapter.loadBidding(request, listener);
    }

    public void cancelLoad(Adapter adapter, AdUnit adUnit, boolean notify) {
        if (adapter != null) adapter.cancelLoad(adUnit, notify);
    }

    public void notifyBidResult(Adapter adapter, AdUnit adUnit, boolean win) {
        notifyBidResult(adapter, adUnit, win, null);
    }

    public void notifyBidResult(Adapter adapter, AdUnit adUnit, boolean win, ResponseBidResult result) {
        if (adapter != null) adapter.notifyBidResult(adUnit, win, result);
    }
}
