/*
 * Loads and shows one full-screen ad through a network adapter, passing itself as the listener
 * both times. attachAdapter builds the request and starts an interstitial load. presentAd shows by
 * the unit id and hands back the same AdInfo.
 */
package fullscreen;

import com.minovex.adsdk.common.CosmosAdapter;

import adlistener.AdRequest2;
import ads.data.AdInfo;
import ads.data.AdSessionTracker;
import adshow.AbstractAdShow;

/**
 * Strategy of the full-screen placements that are not rewarded (interstitial and splash): the
 * request carries the unit's own type, and the ad is shown as an interstitial.
 */
public class FullScreenAdapter extends AbstractAdShow {
    public FullScreenAdapter(String placementId) {
        super(placementId);
    }

    @Override
    public void attachAdapter(CosmosAdapter adapter, AdInfo adInfo) {
        String placementId = adInfo.getAdUnitId();
        // The session id is looked up by the ad unit id taken from adInfo, not by the placement id
        // this object was built with.
        String sessionId = AdSessionTracker.getInstance().getOrCreateMediationSessionId(placementId);
        AdRequest2 request = new AdRequest2(placementId, sessionId, adInfo.getAdType());
        // The extras copy the retry, strategy, plan, domain and load settings from adInfo into the
        // request under fixed keys, so the adapter can read them back by those names.
        request.putExtra("retryType", adInfo.getRetryType());
        request.putExtra("strategy_id", adInfo.getStrategyId());
        request.putExtra("domain_id", adInfo.getDomainId());
        request.putExtra("plan_id", adInfo.getPlanId());
        request.putExtra("plan_group_id", adInfo.getPlanGroupId());
        request.putExtra("plan_group_condition_id", adInfo.getPlanGroupConditionId());
        request.putExtra("rmGoogle", adInfo.isRmGoogle());
        request.putExtra("loadType", adInfo.getLoadType());
        request.putExtra("preloadNum", adInfo.getPreloadNum());
        adapter.loadInterstitial(request, this);
    }

    @Override
    protected AdInfo presentAd(CosmosAdapter adapter, AdInfo adInfo) {
        adapter.showInterstitial(adInfo.getAdUnitId(), this);
        return adInfo;
    }
}
