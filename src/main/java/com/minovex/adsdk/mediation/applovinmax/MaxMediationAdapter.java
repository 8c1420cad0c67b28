/*
 * Subclasses implement the typed MAX load and show methods and report back through the track*
 * methods, which fill the per-unit maps this class reads. trackLoaded records a loaded ad in
 * adapterInstances and loadInfos. A show then removes that entry, so each load can be shown once;
 * a second show without a new load fails with NOT_READY. Native loads also keep their
 * MaxNativeAdLoader, and renderNativeAd receives it at show time. All per-unit state sits in
 * concurrent maps keyed by ad unit id.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.minovex.adsdk.common.CosmosAdapter;
import com.minovex.adsdk.common.CosmosMediationAdapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ads.core.AdHeight;
import adlistener.AdLoadListener2;
import adlistener.AdRequest2;
import adlistener.AdapterInitCallback;
import aderror.AdError2;
import em.AdapterInstance;
import ym.AdInfoBuilder;
import ym.BiddingInfo;

/**
 * The kit side of the MAX adapter: it turns the kit's load and show calls into the typed MAX calls
 * of the subclass, keeps each ad unit's loaded ad and listeners, and hands the MAX events (track*)
 * to the kit's listeners.
 */
public abstract class MaxMediationAdapter extends CosmosMediationAdapter {
    /**
     * Loaded, not yet shown ads by unit. trackLoaded fills an entry, and a show or trackExpired
     * takes it out. While an entry is present, isAdAllowed refuses a new load of that unit.
     */
    protected final Map<String, AdapterInstance> adapterInstances = new ConcurrentHashMap<>();
    /**
     * Filled by trackLoadStart, and only for non-null listeners, since a ConcurrentHashMap rejects
     * null values.
     */
    protected final Map<String, Object> loadListeners = new ConcurrentHashMap<>();
    /**
     * The load listener of each unit whose ad was taken for a show; takeForShow fills it.
     */
    protected final Map<String, Object> showListeners = new ConcurrentHashMap<>();
    /**
     * Added by trackShow and taken out again by trackDisplayFailed.
     */
    protected final Set<String> shownAdUnits = ConcurrentHashMap.newKeySet();
    protected final Map<String, Object> bannerViews = new ConcurrentHashMap<>();
    /**
     * The MaxAd and placement pair of each loaded unit; trackExpired removes it.
     */
    protected final Map<String, Pair<MaxAd, String>> loadInfos = new ConcurrentHashMap<>();
    /**
     * Each native load replaces the unit's loader, and a show does not remove it, so
     * renderNativeAd gets the loader of the latest load.
     */
    private final Map<String, MaxNativeAdLoader> nativeLoaders = new ConcurrentHashMap<>();

    public abstract String getNetworkName();

    public abstract void initialize(Application application, String versionType, Map<String, Object> data, AdapterInitCallback callback);

    public abstract HashSet<String> getRequiredKeys();

    public abstract Bundle getInfoBundle(String adUnitId);

    public abstract boolean supportsBidding();

    public abstract boolean supportsCollapsibleBanner();

    public abstract boolean isAdReady(String adUnitId);

    public abstract MaxInterstitialAd loadInterstitialAd(String adUnitId, AdLoadListener2 listener, Map<String, Object> map);

    public abstract MaxAppOpenAd loadAppOpenAd(String adUnitId, AdLoadListener2 listener, Map<String, Object> map);

    public abstract MaxRewardedAd loadRewardedAd(String adUnitId, AdLoadListener2 listener, Map<String, Object> map);

    public abstract void loadBannerAd(String adUnitId, AdLoadListener2 listener, AdHeight adHeight, Map<String, Object> map);

    public abstract MaxNativeAdLoader loadNativeAd(String adUnitId, AdLoadListener2 listener, Map<String, Object> map);

    public abstract void showBannerAd(String adUnitId, AdLoadListener2 listener, MaxAdView bannerAdView, ViewGroup container);

    public abstract void showInterstitialAd(String adUnitId, AdLoadListener2 listener, MaxInterstitialAd ad);

    public abstract void showRewardedAd(String adUnitId, AdLoadListener2 listener, MaxRewardedAd ad);

    public abstract void showAppOpenAd(String adUnitId, AdLoadListener2 listener, MaxAppOpenAd ad);

    public abstract void renderNativeAd(String adUnitId, AdLoadListener2 listener, MaxNativeAdLoader loader, MaxAd ad, ViewGroup container, int layoutId);

    @Override
    public String getName() {
        return getNetworkName();
    }

    @Override
    public void initAdapter(Application app, String version, Map<String, Object> initParams, AdapterInitCallback callback) {
        initialize(app, version, initParams, callback);
    }

    @Override
    public boolean isReady(String adUnitId) {
        return isAdReady(adUnitId);
    }

    @Override
    public boolean isAdAllowed(String adUnitId) {
        // A unit may load only when it is not in the inherited placements set and holds no loaded
        // ad. A loaded but unshown ad therefore blocks a second load of the same unit.
        return !placements.contains(adUnitId) && !adapterInstances.containsKey(adUnitId);
    }

    @Override
    public Bundle getAdInfo(String adUnitId) {
        return getInfoBundle(adUnitId);
    }

    @Override
    public void loadInterstitial(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        loadInterstitialAd(request.getPlacement(), createListener(request, callback), request.getParams());
    }

    @Override
    public void loadRewarded(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        loadRewardedAd(request.getPlacement(), createListener(request, callback), request.getParams());
    }

    @Override
    public void loadBannerAd(AdRequest2 request, AdHeight adHeight, CosmosAdapter.AdStateListener callback) {
        loadBannerAd(request.getPlacement(), createListener(request, callback), adHeight, request.getParams());
    }

    @Override
    public void loadNativeAd(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        // loadNativeAd must return a non-null loader, because the concurrent map rejects null
        // values. The loaded MaxAd itself arrives later through trackLoaded.
        nativeLoaders.put(request.getPlacement(), loadNativeAd(request.getPlacement(), createListener(request, callback), request.getParams()));
    }

    /** The unit's loaded ad, taken for one show; its listener then receives the show events. */
    private AdapterInstance takeForShow(String adUnitId, CosmosAdapter.AdCallback callback) {
        // The callback is stored before the ad is checked, so it is in place whether the show goes
        // ahead or fails.
        callbacks.put(adUnitId, callback);
        // The entry is removed rather than read, so each loaded ad is shown at most once; a repeat
        // show with no reload takes the null branch.
        AdapterInstance instance = adapterInstances.remove(adUnitId);
        if (instance == null) {
            notifyShowError(adUnitId, AdError2.NOT_READY.withMessage("ad is null"));
            return null;
        }
        if (instance.getListener() != null) showListeners.put(adUnitId, instance.getListener());
        return instance;
    }

    @Override
    public void showInterstitial(String adUnitId, CosmosAdapter.AdCallback callback) {
        AdapterInstance instance = takeForShow(adUnitId, callback);
        if (instance == null) return;
        // App-open ads are shown through showInterstitial too and are told apart by the stored
        // ad's class. Any other ad stored under the unit must be a MaxInterstitialAd for the cast
        // to hold.
        if (instance.getAd() instanceof MaxAppOpenAd) {
            showAppOpenAd(adUnitId, instance.getListener(), (MaxAppOpenAd) instance.getAd());
        } else {
            showInterstitialAd(adUnitId, instance.getListener(), (MaxInterstitialAd) instance.getAd());
        }
    }

    @Override
    public void showRewarded(String adUnitId, CosmosAdapter.AdCallback callback) {
        AdapterInstance instance = takeForShow(adUnitId, callback);
        if (instance != null) showRewardedAd(adUnitId, instance.getListener(), (MaxRewardedAd) instance.getAd());
    }

    @Override
    public void showBanner(String adUnitId, ViewGroup container, CosmosAdapter.AdCallback callback) {
        AdapterInstance instance = takeForShow(adUnitId, callback);
        if (instance != null) showBannerAd(adUnitId, instance.getListener(), (MaxAdView) instance.getAd(), container);
    }

    @Override
    public void showNative(String adUnitId, ViewGroup container, int layoutId, CosmosAdapter.AdCallback callback) {
        AdapterInstance instance = takeForShow(adUnitId, callback);
        if (instance != null) {
            // The loader is looked up by unit and is null if no native load ran for it.
            renderNativeAd(adUnitId, instance.getListener(), nativeLoaders.get(adUnitId), (MaxAd) instance.getAd(), container, layoutId);
        }
    }

    protected void trackLoadStart(String adUnitId, AdLoadListener2 listener) {
        if (listener != null) loadListeners.put(adUnitId, listener);
        // The request notice goes out even when no listener was given.
        notifyRequested(adUnitId, listener);
    }

    protected void trackLoaded(String adUnitId, AdLoadListener2 listener, Object ad, Bundle loadInfo, Pair<MaxAd, String> adAndPlacement) {
        // Replaces any earlier entry for the unit. The same pair goes into loadInfos and into the
        // LoadedAd, whose toBundle builds the show info from it.
        adapterInstances.put(adUnitId, new LoadedAd(listener, ad, adAndPlacement));
        loadInfos.put(adUnitId, adAndPlacement);
        notifyLoaded(adUnitId, listener, loadInfo, false);
    }

    protected void trackLoadFailed(String adUnitId, AdLoadListener2 listener, AdError2 error) {
        notifyError(adUnitId, listener, error);
    }

    /** A loaded ad ran out unshown after durationMs. */
    protected void trackExpired(String adUnitId, AdLoadListener2 listener, long durationMs) {
        // Dropping both entries lets isAdAllowed accept a new load of the unit; durationMs is only
        // passed on to reportLoadTime.
        adapterInstances.remove(adUnitId);
        loadInfos.remove(adUnitId);
        reportLoadTime(adUnitId, listener, durationMs);
    }

    protected void trackShow(String adUnitId, AdLoadListener2 listener, boolean cached, Bundle showInfo) {
        // The unit is marked as shown before the kit is told; trackDisplayFailed removes the mark
        // if the display then fails.
        shownAdUnits.add(adUnitId);
        notifyShown(adUnitId, listener, cached, showInfo);
    }

    protected void trackShowFailed(String adUnitId, AdError2 error) {
        notifyShowError(adUnitId, error);
    }

    protected void trackDisplayFailed(String adUnitId, AdLoadListener2 listener, AdError2 error, Bundle info) {
        shownAdUnits.remove(adUnitId);
        notifyShowError(adUnitId, listener, error, info);
    }

    protected void trackRevenue(String adUnitId, AdLoadListener2 listener, Bundle info) {
        notifyImpression(adUnitId, listener, info);
    }

    protected void trackClick(String adUnitId, AdLoadListener2 listener, Bundle info) {
        notifyClicked(adUnitId, listener, info);
    }

    protected void trackHidden(String adUnitId, AdLoadListener2 listener, Bundle info) {
        notifyDismissed(adUnitId, listener, info);
    }

    protected void trackReward(String adUnitId, AdLoadListener2 listener, Bundle info) {
        notifyReward(adUnitId, listener, info);
    }

    /** A loaded MAX ad: full-screen ads say themselves whether they are still ready. */
    private static final class LoadedAd extends AdapterInstance implements BiddingInfo {
        /**
         * The pair from trackLoaded, kept so that toBundle can build the show info later.
         */
        private final Pair<MaxAd, String> adAndPlacement;

        LoadedAd(AdLoadListener2 listener, Object ad, Pair<MaxAd, String> adAndPlacement) {
            super(listener, ad);
            this.adAndPlacement = adAndPlacement;
        }

        @Override
        public boolean isReady() {
            // Full-screen MAX ads report their own readiness, so one that is no longer ready reads
            // false even while still stored. Any other kind, such as a banner view or a native
            // MaxAd, counts as ready whenever it is present.
            Object ad = getAd();
            if (ad instanceof MaxInterstitialAd) return ((MaxInterstitialAd) ad).isReady();
            if (ad instanceof MaxRewardedAd) return ((MaxRewardedAd) ad).isReady();
            if (ad instanceof MaxAppOpenAd) return ((MaxAppOpenAd) ad).isReady();
            return ad != null;
        }

        @Override
        public Bundle toBundle(Context context) {
            return AdInfoBuilder.buildShowInfo(context, adAndPlacement);
        }
    }
}
