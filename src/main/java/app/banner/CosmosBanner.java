/*
 * Concrete banner strategy that builds an AdRequest2 from an AdInfo and hands it to a
 * CosmosAdapter to load, then shows the loaded ad through the same adapter. attachAdapter loads
 * either a banner or a native ad by ad type, and renderAd displays it in the container; both pass
 * this object as the callback.
 */
package app.banner;

import android.view.ViewGroup;

import com.minovex.adsdk.common.CosmosAdapter;

import ads.core.AdHeight;
import ads.core.AdNetwork2;
import adlistener.AdRequest2;
import ads.core.AdType;

import logging.AdLog;

import ads.data.AdConfigRepository;
import ads.data.AdInfo;
import ads.data.AdReward;
import ads.data.AdSessionTracker;

public class CosmosBanner extends AutoRefreshBanner {
    public CosmosBanner(String strategyId) {
        super(strategyId);
    }

    /**
     * Request extras are copied from adInfo, and the mediation session ID is reused for the same
     * placement ID through getOrCreate.
     */
    @Override
    public void attachAdapter(CosmosAdapter adapter, AdInfo adInfo) {
        AdType adType = adInfo.getAdType();
        String placementId = adInfo.getAdUnitId();

        String mediationSessionId = AdSessionTracker.getInstance().getOrCreateMediationSessionId(placementId);
        AdRequest2 request = new AdRequest2(placementId, mediationSessionId, adType);
        request.putExtra("retryType", adInfo.getRetryType());
        request.putExtra("strategy_id", adInfo.getStrategyId());
        request.putExtra("domain_id", adInfo.getDomainId());
        request.putExtra("plan_id", adInfo.getPlanId());
        request.putExtra("plan_group_id", adInfo.getPlanGroupId());
        request.putExtra("plan_group_condition_id", adInfo.getPlanGroupConditionId());
        request.putExtra("rmGoogle", adInfo.getRmGoogle());
        request.putExtra("loadType", adInfo.getLoadType());
        request.putExtra("preloadNum", adInfo.getPreloadNum());

        switch (adType) {
            case BANNER:
                // When an APS bid exists, its ID travels with the request as apsBannerId.
                AdReward apsReward = adInfo.getBidInfo(AdNetwork2.APS);
                if (apsReward != null) {
                    request.putExtra("apsBannerId", apsReward.getId());
                }
                // Uses the placement's configured height, or AdHeight.getDefault when none is set.
                AdHeight adHeight = AdConfigRepository.getInstance().getPlacementSettings(adInfo.getPlacementId());
                if (adHeight == null) {
                    adHeight = AdHeight.getDefault();
                }
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_BannerLoadImpl", "load banner height:" + adHeight.getHeight());
                }
                adapter.loadBannerAd(request, adHeight, this);
                break;
            // Adds the placement's configured ad type as placementAdType; ad types other than
            // BANNER and NATIVE send no load request.
            case NATIVE:
                request.putExtra("placementAdType",
                        AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementId()).getAdType());
                adapter.loadNativeAd(request, this);
                break;
        }
    }

    /**
     * Fixed value passed to showNative for every native render.
     */
    private int getNativePosition() {
        return -100;
    }

    /**
     * Returns adUnit unchanged for every type, so loadBanner treats even a type with no matching
     * case as shown.
     */
    @Override
    protected AdInfo renderAd(ViewGroup adView, CosmosAdapter adapter, AdInfo adUnit) {
        AdType adType = adUnit.getAdType();
        switch (adType) {
            case BANNER:
                adapter.showBanner(adUnit.getAdUnitId(), adView, this);
                break;
            case NATIVE:
                adapter.showNative(adUnit.getAdUnitId(), adView, getNativePosition(), this);
                break;
        }
        return adUnit;
    }
}
