/*
 * Rewarded format of AbstractAdShow. It builds a rewarded AdRequest2 from an AdInfo's fields and
 * asks the adapter to load it, then shows the ad by its ad unit ID, passing itself as the listener
 * both times.
 */
package adshow;

import com.minovex.adsdk.common.CosmosAdapter;

import ads.core.AdNetwork2;
import adlistener.AdRequest2;
import ads.core.AdType;

import ads.data.AdInfo;
import ads.data.AdSessionTracker;
import ads.data.BidReward;

public class RewardedAd extends AbstractAdShow {
    public RewardedAd(String placementId) {
        super(placementId);
    }

    @Override
    public void attachAdapter(CosmosAdapter adapter, AdInfo adInfo) {
        // The ad unit ID is both the request's placement ID and the key used to fetch or create
        // the mediation session ID.
        String placementId = adInfo.getAdUnitId();
        String sessionId = AdSessionTracker.getInstance().getOrCreateMediationSessionId(placementId);
        AdRequest2 request = new AdRequest2(placementId, sessionId, AdType.REWARDED);
        request.putExtra("retryType", adInfo.getRetryType());
        request.putExtra("strategy_id", adInfo.getStrategyId());
        request.putExtra("domain_id", adInfo.getDomainId());
        request.putExtra("plan_id", adInfo.getPlanId());
        request.putExtra("plan_group_id", adInfo.getPlanGroupId());
        request.putExtra("plan_group_condition_id", adInfo.getPlanGroupConditionId());

        // apsRewardId is added only when the AdInfo has a bid reward for AdNetwork2.APS.
        BidReward bidReward = adInfo.getBidReward(AdNetwork2.APS);
        if (bidReward != null) {
            request.putExtra("apsRewardId", bidReward.getRewardId());
        }
        request.putExtra("isMulti", adInfo.isMulti());
        request.putExtra("rmGoogle", adInfo.isRmGoogle());

        request.putExtra("loadType", adInfo.getLoadType());
        request.putExtra("preloadNum", adInfo.getPreloadNum());
        adapter.loadRewarded(request, this);
    }

    @Override
    protected AdInfo presentAd(CosmosAdapter adapter, AdInfo adInfo) {
        // Returns the same AdInfo it was given. Show outcomes arrive through the callbacks on this
        // listener.
        adapter.showRewarded(adInfo.getAdUnitId(), this);
        return adInfo;
    }
}
