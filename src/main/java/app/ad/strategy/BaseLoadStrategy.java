/*
 * Abstract ad strategy for one placement: the constructor looks up the placement's config, builds
 * an AdLoader around it and this strategy, and registers for SDK state events. Readiness checks
 * walk the placement's ads in list order and return the first one whose adapter reports ready,
 * with AdSessionManager able to veto it. The listener methods update the cache manager, event
 * reporter, trackers and loader status, then pass the mediation platform name to the AdListener2
 * given to setListener. Subclasses supply attachAdapter and may override show and showInContainer,
 * which return null here.
 */
package app.ad.strategy;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdSdkCommon;
import com.minovex.adsdk.common.CosmosAdapter;

import app.adcache.AdCacheManager;

import ad.config.AdSessionManager;

import ads.data.AdConfigRepository;
import ads.data.AdEventReporter;
import ads.data.AdInfo;
import ads.data.AdSessionTracker;
import ads.data.AdShowTracker;
import ads.data.PlacementConfig;

import adapter.AdapterRepository;

import ads.util.IdListFormatter;

import adlistener.AdListener2;
import adlistener.AdLoadListener2;
import ads.core.AdType;
import ads.core.MediationType;

import aderror.AdError2;
import logging.AdLog;

import adtracking.AdRequestTracker;

import adloading.AdLoader;
import adloading.LoadStatus;

import adstrategy.AdStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseLoadStrategy implements AdStrategy, CosmosAdapter.AdStateListener, CosmosAdapter.AdCallback, AdSdkCommon.SdkStateListener {
    /**
     * May be null; every method below checks it for null before calling it.
     */
    protected AdListener2 callback;
    /**
     * Set by notifyStart on the first successful load, so onStart fires once; only
     * resetCallbackNotified clears it.
     */
    protected boolean callbackNotified = false;
    /**
     * findAvailableAd and getStrategyId accept a null config, but showUpTo, refreshAdInfo and the
     * load and show callbacks read it directly and need it non-null.
     */
    public final PlacementConfig adSet;
    private final AdLoader loader;

    public BaseLoadStrategy(String placement) {
        this.adSet = AdConfigRepository.getInstance().getPlacement(placement);
        // Built after adSet is assigned because the loader is handed that config; it later
        // receives the success, failure, shown and status updates sent from the callbacks below.
        this.loader = new AdLoader(this.adSet, this);
        // The strategy starts receiving SDK state events as soon as it is constructed.
        AdSdkCommon.getInstance().addListener(this);
    }

    public String getStrategyId() {
        return this.getAdSet() != null ? this.getAdSet().getId() : null;
    }

    /**
     * List order is priority: with ads [A not ready, B ready, C ready] the result is B. An ad
     * whose mediation type has no adapter is skipped, and the result is null when nothing is
     * ready.
     */
    public AdInfo findAvailableAd() {
        if (this.adSet == null) {
            return null;
        }
        List<AdInfo> candidates = this.adSet.getAds();
        for (AdInfo info : candidates) {
            CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(info.getMediationType());
            if (adapter != null && adapter.isReady(info.getAdId())) {
                return info;
            }
        }

        return null;
    }

    @Override
    public AdInfo isReady() {
        return this.pickAd(true);
    }

    @Override
    public AdInfo isValid() {
        return this.pickAd(false);
    }

    /**
     * An ad that is loaded but disabled by AdSessionManager yields null. Events are reported only
     * when reportStatus is true: isReady() reports them, isValid() stays silent. When nothing is
     * ready, the report uses the strategy id and a null ad id.
     */
    public AdInfo pickAd(boolean reportStatus) {
        AdInfo selected = this.findAvailableAd();
        boolean found = selected != null;
        if (found && !AdSessionManager.getInstance().isAdEnabled(selected.getAdId())) {
            if (reportStatus) {
                AdEventReporter.reportReadyStatus(selected.getPlacementId(), selected.getAdId(), false, "shield");
            }

            return null;
        } else {
            if (reportStatus) {
                AdEventReporter.reportAdIsReady(found ? selected.getPlacementId() : this.getStrategyId(), found ? selected.getAdId() : null, found);
            }

            return selected;
        }
    }

    @Override
    public AdInfo show() {
        return null;
    }

    /**
     * Keeps the first limit ready ads plus every ready MAX ad. Every other ready ad is marked as
     * requested and as no-fill in the cache. Example: limit 1 and ready ads [A, B of type MAX, C]
     * keep A and B and discard C.
     */
    protected void showUpTo(int limit) {
        List<AdInfo> keep = new ArrayList<>();
        List<AdInfo> discard = new ArrayList<>();

        // Ads whose adapter is missing or not ready are skipped and do not use up the limit.
        for (AdInfo candidate : this.getAdSet().getAds()) {
            CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(candidate.getMediationType());
            if (adapter == null || !adapter.isReady(candidate.getAdId())) {
                continue;
            }

            // Once limit reaches zero, or if it starts at zero or below, only MAX ads are kept.
            if (limit > 0) {
                --limit;
                keep.add(candidate);
            } else if (MediationType.MAX == candidate.getMediationType()) {
                keep.add(candidate);
            } else {
                discard.add(candidate);
                adapter.onAdRequested(candidate.getAdId());
                AdCacheManager.getInstance().markNoFill(candidate.getAdId());
            }
        }

        // The clear-cache event is sent only when at least one ad was dropped, and it lists both
        // the kept and the dropped ads.
        if (!discard.isEmpty()) {
            Bundle bundle = AdCacheManager.getInstance().buildExpireBundle("after_show", keep, discard, 0L);
            AdEventReporter.reportClearCache(this.adSet.getId(), bundle);
        }
    }

    public PlacementConfig getAdSet() {
        return this.adSet;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.callback = listener;
    }

    @Override
    public void load() {
        this.loader.startLoading();
    }

    @Override
    public AdInfo showInContainer(ViewGroup containerView) {
        return null;
    }

    /**
     * onAdProgress calls this with EXPIRED.
     */
    protected void updateStatus(String adId, LoadStatus status) {
        this.loader.setStatus(adId, status);
    }

    /**
     * Lets the next successful load fire onStart again.
     */
    public void resetCallbackNotified() {
        this.callbackNotified = false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onBackToForeground() {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    /**
     * Load success path: fire onStart once, merge the bundle into the AdInfo, stamp the original
     * ids, update the cache, report the fill, then tell the loader. The AdInfo lookup is used
     * without a null check, so entryId must be known to the repository.
     */
    @Override
    public void onAdCompleted(String entryId, AdLoadListener2 loadListener, Bundle data, boolean autoFill) {
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(entryId);
        this.notifyStart(info);
        // The merge comes before the revenue check, so the check sees the values that just
        // arrived.
        info.updateFromBundle(data);

        if (info.getRevenue() > 0.0) {
            this.adSet.notifyChanged();
        }

        // A bundle that already carries original_plan_id keeps its first stamp; wf_hit_index is
        // set to 1 only together with these ids.
        if (!data.containsKey("original_plan_id")) {
            data.putString("original_plan_id", IdListFormatter.format(loadListener.getExtra("plan_id")));
            data.putString("original_strategy_id", IdListFormatter.format(loadListener.getExtra("strategy_id")));
            data.putString("original_domain_id", IdListFormatter.format(loadListener.getExtra("domain_id")));
            data.putString("original_plan_group_id", IdListFormatter.format(loadListener.getExtra("plan_group_id")));
            data.putString("original_plan_group_condition_id", IdListFormatter.format(loadListener.getExtra("plan_group_condition_id")));
            data.putInt("wf_hit_index", 1);
        }

        AdCacheManager.getInstance().updateEntry(info, loadListener, info.getPrice(), data);
        AdLog.info("ADSDK_BaseLoadStrategy", "onAdLoadSuccess : " + entryId + ", adValueData: " + data.toString());

        // For an auto-filled load, a replace_cache clear event is reported for this one ad.
        if (autoFill) {
            Bundle clearBundle = AdCacheManager.getInstance().buildClearBundle("replace_cache", Collections.singletonList(info));
            AdEventReporter.reportClearCache(info.getPlacementId(), clearBundle);
        }

        // The elapsed time is measured since the session tracker's mark for this entry.
        AdEventReporter.reportMediationFill(entryId, loadListener, AdSessionTracker.getInstance().elapsedSince(entryId), data);

        // The loader hears of the success only after the cache entry and the reports are updated.
        this.loader.onSucceeded(entryId);

        AdRequestTracker.getInstance().recordLoadSuccess(entryId);
    }

    @Override
    public void onAdClicked(String adId, AdLoadListener2 loadListener, Bundle data) {
        // A click is reported, recorded with its bundle, and passed to the session manager's
        // onAdShown.
        AdEventReporter.reportMediationCallbackReceived(adId, loadListener, data);
        AdRequestTracker.getInstance().recordClick(adId, data);
        AdSessionManager.getInstance().onAdShown(adId, data);
    }

    @Override
    public void onAdImpression(String adId, AdLoadListener2 loadListener, Bundle data) {
        // The ad is released in the session manager last, after the report, the monitor dispatch
        // and the listener callback.
        AdEventReporter.reportAdClick(adId, loadListener, data);
        // The impression carries the ad's paid value: the app's monitors (its revenue tracker) hear of it.
        monitor.ListenerRegistry.getInstance().dispatch(monitor.TimestampSource.create(data));
        if (this.callback != null) {
            AdInfo info = AdConfigRepository.getInstance().getMediationUnit(adId);
            this.callback.onImpression(info.getMediationType().platform);
        }

        AdSessionManager.getInstance().releaseAd(adId);
    }

    @Override
    public void onAdLoaded(String entryId, AdLoadListener2 loadListener, Bundle data) {
        // Only reports an event; no cache, loader or listener state changes here.
        AdEventReporter.reportRewardedCallback(entryId, loadListener, data);
    }

    /**
     * A null error skips the fill-error report, but the loader is still told of the failure, the
     * cache entry is reset, and the listener's onError receives null.
     */
    @Override
    public void onAdError(String entryId, AdLoadListener2 loadListener, AdError2 error) {
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(entryId);
        if (error != null) {
            AdEventReporter.reportMediationFillError(entryId, loadListener, error, AdSessionTracker.getInstance().elapsedSince(entryId));
        }

        this.loader.onFailed(entryId);
        AdCacheManager.getInstance().resetEntry(entryId);
        if (this.callback != null) {
            this.callback.onError(info.getMediationType().platform, error);
        }

    }

    @Override
    public void onAdFailed(String entryId, AdLoadListener2 loadListener, AdError2 error, Bundle data) {
        // The show-error report needs the bundle; notifyFinished runs either way, so the listener
        // still gets onClose.
        if (data != null) {
            AdEventReporter.reportMediationShowError(entryId, loadListener, data, error);
        }

        this.notifyFinished(entryId, error);
    }

    @Override
    public void onAdClosed(String adId, AdLoadListener2 loadListener, Bundle data) {
        AdEventReporter.reportAdClose(adId, loadListener, data);
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(adId);
        if (info != null) {
            AdType adType = info.getAdType();
            // Only interstitial and rewarded closes are recorded by the show tracker; other ad
            // types go straight to the listener.
            if (adType == AdType.INTERSTITIAL || adType == AdType.REWARDED) {
                AdShowTracker.getInstance().recordClosed(adId, loadListener, data);
            }

            if (this.callback != null) {
                this.callback.onClose(info.getMediationType().platform);
            }
        }

    }

    /**
     * A show failure reaches the listener as onClose with the ad's platform name.
     */
    public void notifyFinished(String entryId, AdError2 error) {
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(entryId);
        if (this.callback != null) {
            this.callback.onClose(info.getMediationType().platform);
        }

    }

    /**
     * Show path: fill in missing placement info, report the show, mark the open time, record
     * interstitial and rewarded shows, send onReward, then tell the loader.
     */
    @Override
    public void onAdRewarded(String adId, AdLoadListener2 loadListener, boolean cached, Bundle data) {
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(adId);
        // Placement info is filled only when the listener has no show id yet, so an existing one
        // is kept; the show id is looked up for this placement's current position.
        if (loadListener != null && loadListener.getAdShowId() == null && info != null) {
            String position = AdSessionTracker.getInstance().getPosition(info.getPlacementId());
            String showId = AdSessionTracker.getInstance().getAdShowId(info.getPlacementId(), position);
            loadListener.setPlacementInfo(showId, position);
        }

        AdEventReporter.reportMediationShow(adId, loadListener, data);
        AdSessionTracker.getInstance().markOpenTime(adId);
        if (info != null) {
            AdType adType = info.getAdType();
            if (adType == AdType.INTERSTITIAL || adType == AdType.REWARDED) {
                AdShowTracker.getInstance().recordShown(adId, loadListener, data);
            }

            if (this.callback != null) {
                this.callback.onReward(info.getMediationType().platform);
            }
        }

        // Runs even when no AdInfo was found for adId.
        this.loader.onShown(adId);
    }

    /**
     * Refresh ad info from all adapters.
     */
    protected void refreshAdInfo() {
        // adSet must be non-null here.
        List<AdInfo> ads = this.adSet.getAds();
        if (ads == null || ads.isEmpty()) return;

        boolean anyUpdated = false;
        for (AdInfo adInfo : ads) {
            CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getMediationType());
            if (adapter == null) continue;
            Bundle valueBundle = adapter.getExtras(adInfo.getAdId());
            if (valueBundle != null) {
                AdLog.debug("ADSDK_BaseLoadStrategy", "updateAdInfo : " + adInfo.getAdId() + ", valueBundle: " + valueBundle.toString());

                adInfo.updateFromBundle(valueBundle);
                anyUpdated = true;
            }
        }

        // Notify only if something changed
        if (anyUpdated) {
            this.adSet.notifyChanged();
        }
    }

    /**
     * The winner's adapter receives onPlacementError, and each other ready ad's adapter receives
     * reportRevenue with the winner's platform and revenue. Example: winner A with revenue 0.5 on
     * platform P gives reportRevenue(B, P, 0.5) for a ready B and nothing for an unready C.
     */
    protected void notifyBidResults(AdInfo winner) {
        if (winner == null || winner.getMediationType() == null || this.adSet == null) {
            return;
        }

        String platform = winner.getMediationType().platform;
        double winningPrice = winner.getRevenue();
        String winnerAdId = winner.getAdId();

        // The loop runs over a copy, so changes to the placement's list during adapter calls
        // cannot disturb it.
        List<AdInfo> allAds = new ArrayList<>(this.adSet.getAds());
        for (AdInfo adInfo : allAds) {
            if (adInfo == null) continue;

            CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getMediationType());
            if (adapter == null) continue;

            String adId = adInfo.getAdId();
            try {
                // Any exception from one ad, including one from a null winner id, is logged, and
                // the loop continues with the next ad.
                if (winnerAdId.equals(adId)) {
                    adapter.onPlacementError(adId);
                } else if (adapter.isReady(adId)) {
                    adapter.reportRevenue(adId, platform, winningPrice);
                }
            } catch (Throwable t) {
                AdLog.error("ADSDK_BaseLoadStrategy", "notifyBidResult error for " + adId + ": " + t.getMessage());
            }
        }
    }

    /**
     * Sends onStart at most once until the flag is reset, and only when both info and callback are
     * present.
     */
    private void notifyStart(AdInfo info) {
        if (!this.callbackNotified && info != null && this.callback != null) {
            this.callbackNotified = true;
            this.callback.onStart(info.getMediationType().platform);
        }
    }

    public abstract void attachAdapter(CosmosAdapter adapter, AdInfo adInfo);

    /**
     * Handles the entry as expired: it is marked requested, its cache entry is cleared, an expire
     * event carries elapsedMs, and its loader status becomes EXPIRED.
     */
    @Override
    public void onAdProgress(String adId, AdLoadListener2 loadListener, long elapsedMs) {
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(adId);
        CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(info.getMediationType());
        adapter.onAdRequested(adId);
        AdCacheManager.getInstance().clearEntry(adId);
        Bundle bundle = AdCacheManager.getInstance().buildExpireBundle("expire", null, Collections.singletonList(info), elapsedMs);
        AdEventReporter.reportClearCache(info.getPlacementId(), bundle);
        this.updateStatus(adId, LoadStatus.EXPIRED);
    }

    /**
     * Reports a request, then passes the AdInfo and listener to the cache manager's requestEntry.
     */
    @Override
    public void onAdDismissed(String adId, AdLoadListener2 loadListener) {
        AdEventReporter.reportMediationRequest(adId, loadListener);
        AdInfo info = AdConfigRepository.getInstance().getMediationUnit(adId);
        AdCacheManager.getInstance().requestEntry(info, loadListener);
    }
}
