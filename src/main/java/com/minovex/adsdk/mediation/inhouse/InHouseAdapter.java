/*
 * At init, the JSON config is parsed into one AdUnitStore and one list of waterfall units per
 * placement, the networks those units use are registered, and their adapters are prepared. Each
 * load runs a new WaterfallOptimizer and keeps the winning AdLoadResult in loaded. A show removes
 * that result and hands the display to the winning unit's NetworkAdapter, whose events go to the
 * listener of the placement's latest load. Every show event carries the same unitInfo Bundle built
 * from the winning unit. A placement holds at most one loaded result, and isAdAllowed refuses a
 * new load while it does.
 */
package com.minovex.adsdk.mediation.inhouse;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.minovex.adsdk.common.CosmosAdapter;
import com.minovex.adsdk.common.CosmosMediationAdapter;
import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.LiteAdSDK;
import com.minovex.adsdk.inhouse.ads.listener.OnAdLoadListener;
import com.minovex.adsdk.inhouse.core.Platform;
import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.cache.AdCache;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.config.model.NetworkConfig;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter;
import com.minovex.adsdk.inhouse.mediation.adapter.NetworkAdapter;
import com.minovex.adsdk.inhouse.mediation.listener.IAdShowListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import ads.core.AdHeight;
import ads.core.MediationType;
import ads.util.AdLog;
import adlistener.AdLoadListener2;
import adlistener.AdRequest2;
import adlistener.AdapterInitCallback;
import aderror.AdError2;
import ads.waterfall.WaterfallOptimizer;
import mediation.AdapterManager;
import placement.AdUnitStore;
import result.AdLoadResult;

/**
 * The kit's adapter for the in-house mediation (LiteAdSDK): each in-house placement (the kit's
 * mediation id) loads through a WaterfallOptimizer over its units, and shows through the network
 * adapter of the unit that filled.
 */
public class InHouseAdapter extends CosmosMediationAdapter {
    private static final String TAG = "ADSDK_InHouseAdapter";

    /**
     * The AdUnitStore of each placement, holding its waterfall and bidding units, load timeouts
     * and network accounts.
     */
    private final Map<String, AdUnitStore> stores = new ConcurrentHashMap<>();
    /**
     * The non-bidding units of each placement. This is the same list object that was passed into
     * its AdUnitStore, and loads and init copy it before use.
     */
    private final Map<String, List<AdUnit>> waterfalls = new ConcurrentHashMap<>();
    /**
     * The winning result of each placement's last successful load; a show removes it, except when
     * the activity is missing.
     */
    private final Map<String, AdLoadResult> loaded = new ConcurrentHashMap<>();
    /**
     * The listener of each placement's latest load, taken at show time so that show events reach
     * the same listener.
     */
    private final Map<String, AdLoadListener2> loadListeners = new ConcurrentHashMap<>();

    @Override
    public String getName() {
        return MediationType.IN_HOUSE.value;
    }

    /**
     * initParams is AdapterRepository.buildSdkConfigMap(): "config" (the in-house units by
     * placement, network accounts and timeouts as JSON), "isTestMode" and "isAdMute".
     */
    @Override
    public void initAdapter(Application app, String version, Map<String, Object> initParams, AdapterInitCallback callback) {
        // LiteAdSDK is set up before the config is checked, so it starts even when the config is
        // missing. An absent flag counts as false, because only Boolean.TRUE passes.
        LiteAdSDK.init(new AdOptions(app, Boolean.TRUE.equals(initParams.get("isTestMode")), Boolean.TRUE.equals(initParams.get("isAdMute"))));
        Object config = initParams.get("config");
        // A config that is absent, not a String or empty ends init with INVALID_PARAMS, and
        // onSuccess is never called.
        if (!(config instanceof String) || TextUtils.isEmpty((String) config)) {
            callback.onError(AdError2.INVALID_PARAMS.withMessage("no in-house config"));
            return;
        }
        try {
            // updateConfig wraps any parse failure in an IllegalArgumentException, which is caught
            // here and reported with its message.
            updateConfig(initParams);
        } catch (Exception e) {
            callback.onError(AdError2.INVALID_PARAMS.withMessage(e.getMessage()));
            return;
        }
        // Each network starts with the first unit that uses it, ahead of the first load (a config
        // update before this start only keeps the units: the networks need LiteAdSDK's options).
        for (Map.Entry<String, AdUnitStore> e : stores.entrySet()) {
            // The list is copied so that adding bidding units leaves the stored waterfall
            // unchanged. A placement with units A and B and bidding unit C prepares A, B and then
            // C.
            List<AdUnit> units = new ArrayList<>(waterfalls.get(e.getKey()));
            units.addAll(e.getValue().getBiddingUnits());
            for (AdUnit unit : units) AdapterManager.getInstance().prepareAdapter(e.getValue(), unit);
        }
        // Their starts are queued on the in-house core thread: the start is done once they have run.
        CountDownLatch started = new CountDownLatch(1);
        TaskDispatcher.get().runTaskOnCoreThread(started::countDown);
        try {
            // This blocks the calling thread until the core thread reaches the countdown. An
            // interrupt ends the wait early, and success is still reported.
            started.await();
        } catch (InterruptedException ignored) {
        }
        callback.onSuccess();
    }

    @Override
    public void updateConfig(Map<String, Object> params) {
        Object config = params.get("config");
        // A missing or non-String config leaves the current units in place and raises no error.
        if (!(config instanceof String)) return;
        try {
            parseConfig(new JSONObject((String) config));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad in-house config: " + e.getMessage(), e);
        }
    }

    /** Units of a placement are its "subIds": a JSON array of {adUnitId, requestNetwork, idType, price, floor}. */
    private void parseConfig(JSONObject config) throws Exception {
        // Every key of a network's object, appId included, is copied as a string into its extras.
        Map<String, NetworkConfig> networks = new HashMap<>();
        JSONObject netJson = config.optJSONObject("networkConfigMap");
        if (netJson != null) {
            for (Iterator<String> it = netJson.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONObject n = netJson.getJSONObject(name);
                Map<String, String> extras = new HashMap<>();
                for (Iterator<String> k = n.keys(); k.hasNext(); ) {
                    String key = k.next();
                    extras.put(key, n.optString(key));
                }
                networks.put(name, new NetworkConfig(n.optString("appId"), extras));
            }
        }
        Map<String, Integer> timeouts = new HashMap<>();
        JSONObject timeoutJson = config.optJSONObject("timeoutConfig");
        if (timeoutJson != null) {
            for (Iterator<String> it = timeoutJson.keys(); it.hasNext(); ) {
                String type = it.next();
                JSONObject t = timeoutJson.optJSONObject(type);
                // Only ad types with a "load" value get an entry: {"banner":{"load":3000}} maps
                // banner to 3000, and a type without "load" is skipped.
                if (t != null && t.has("load")) timeouts.put(type, t.optInt("load"));
            }
        }
        Set<Platform> platforms = new HashSet<>();
        // adInfo is required, as is each entry's mediationId; getJSONArray or getString throws
        // when they are absent, and the whole parse fails.
        JSONArray infos = config.getJSONArray("adInfo");
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.getJSONObject(i);
            String placementId = info.getString("mediationId");
            String adType = info.optString("adType");
            List<AdUnit> units = new ArrayList<>();
            List<AdUnit> bidding = new ArrayList<>();
            String subIds = info.optString("subIds");
            // subIds holds a JSON array as a string. An empty or missing value gives a placement
            // with no units.
            JSONArray subs = TextUtils.isEmpty(subIds) ? new JSONArray() : new JSONArray(subIds);
            for (int j = 0; j < subs.length(); j++) {
                JSONObject s = subs.getJSONObject(j);
                AdUnit unit = new AdUnit(s.getString("adUnitId"), s.getString("requestNetwork"), adType,
                        "bidding".equals(s.optString("idType")), s.optDouble("price", 0), s.optDouble("floor", 0));
                // A unit whose network maps to no Platform is dropped and its network is not
                // registered.
                if (unit.getPlatform() == null) continue;
                platforms.add(unit.getPlatform());
                (unit.isBidding() ? bidding : units).add(unit);
            }
            // A placement that is parsed again has its store and waterfall replaced. The maps are
            // never cleared, so placements missing from a new config keep their old entries.
            stores.put(placementId, new AdUnitStore(adType, units, bidding, timeouts, networks, null));
            waterfalls.put(placementId, units);
        }
        // Registration and instantiation run once, after every placement has been read, so a
        // single call covers all networks seen.
        AdapterManager.getInstance().addSupportedPlatforms(platforms);
        AdapterManager.getInstance().instantiateAdapters();
    }

    @Override
    public void loadInterstitial(AdRequest2 request, CosmosAdapter.AdStateListener listener) {
        load(request, listener);
    }

    @Override
    public void loadRewarded(AdRequest2 request, CosmosAdapter.AdStateListener listener) {
        load(request, listener);
    }

    @Override
    public void loadBannerAd(AdRequest2 request, AdHeight adHeight, CosmosAdapter.AdStateListener listener) {
        load(request, listener);
    }

    private void load(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        AdLoadListener2 listener = createListener(request, callback);
        String placementId = request.getPlacement();
        AdUnitStore store = stores.get(placementId);
        // An unknown placement fails at once, before the request notice is sent.
        if (store == null) {
            notifyError(placementId, listener, AdError2.INVALID_PARAMS.withMessage("no in-house placement " + placementId));
            return;
        }
        // Each load replaces the placement's listener, so a show reports to the listener of the
        // latest load.
        loadListeners.put(placementId, listener);
        notifyRequested(placementId, listener);
        WaterfallOptimizer waterfall = new WaterfallOptimizer();
        waterfall.setPlacementConfig(store);
        waterfall.setListener(new OnAdLoadListener() {
            @Override
            public void onAdLoaded(AdLoadResult result) {
                // The result is stored before the kit is notified, so isReady and getAdInfo
                // already see it when the kit hears of the load.
                loaded.put(placementId, result);
                notifyLoaded(placementId, listener, unitInfo(result.getAdUnit()), false);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                // Every optimizer failure is reported as NO_CACHE with the code in the message:
                // code 3 with "timeout" gives "3: timeout".
                notifyError(placementId, listener, AdError2.NO_CACHE.withMessage(code + ": " + message));
            }
        });
        // The optimizer gets a copy of the waterfall list; bidding units reach it only inside the
        // store set above.
        waterfall.loadAd(placementId, new ArrayList<>(waterfalls.get(placementId)), new RequestAd(placementId, listener.getAdRequestId(), null));
    }

    private static Bundle unitInfo(AdUnit unit) {
        Bundle b = new Bundle();
        // A null unit gives an empty Bundle.
        if (unit == null) return b;
        b.putDouble("ad_value", unit.getValue());
        b.putString("currency", unit.getCurrency());
        b.putString("network_name", unit.getNetworkName());
        b.putString("network_placement", unit.getId());
        b.putString("creative_id", unit.getCreativeId());
        return b;
    }

    private NetworkAdapter networkOf(AdUnit unit) {
        Adapter adapter = AdapterManager.getInstance().getAdapter(unit.getPlatform());
        // Null when no adapter is registered for the platform or the adapter is not a
        // NetworkAdapter; callers treat that as not ready.
        return adapter instanceof NetworkAdapter ? (NetworkAdapter) adapter : null;
    }

    @Override
    public boolean isReady(String placementId) {
        AdLoadResult result = loaded.get(placementId);
        if (result == null) return false;
        NetworkAdapter network = networkOf(result.getAdUnit());
        // Ready only while the network still holds an ad for the winning unit's id. A result can
        // therefore sit in loaded and still read as not ready.
        return network != null && network.hasLoadedAd(result.getAdUnit().getId());
    }

    @Override
    public boolean isAdAllowed(String placementId) {
        // A placement may load only when it is not in the inherited placements set and has no
        // loaded result waiting.
        return !placements.contains(placementId) && !loaded.containsKey(placementId);
    }

    @Override
    public Bundle getAdInfo(String placementId) {
        AdLoadResult result = loaded.get(placementId);
        return result == null ? new Bundle() : unitInfo(result.getAdUnit());
    }

    @Override
    public void showInterstitial(String placementId, CosmosAdapter.AdCallback callback) {
        show(placementId, null, callback);
    }

    @Override
    public void showRewarded(String placementId, CosmosAdapter.AdCallback callback) {
        show(placementId, null, callback);
    }

    @Override
    public void showBanner(String placementId, ViewGroup container, CosmosAdapter.AdCallback callback) {
        show(placementId, container, callback);
    }

    private void show(String placementId, ViewGroup container, CosmosAdapter.AdCallback callback) {
        callbacks.put(placementId, callback);
        // The result is taken out first; on the missing-activity path below it is put back so that
        // a later show can try again.
        AdLoadResult result = loaded.remove(placementId);
        NetworkAdapter network = result == null ? null : networkOf(result.getAdUnit());
        if (network == null) {
            notifyShowError(placementId, AdError2.NOT_READY.withMessage("ad is null"));
            return;
        }
        // Full-screen shows (no container) need the activity. A banner with a container goes ahead
        // even without one and passes whatever getActivity returns.
        if (container == null && getActivity() == null) {
            loaded.put(placementId, result);
            notifyShowError(placementId, AdError2.activityMissing.create("home activity is null"));
            return;
        }
        // Clears the placement's in-house cache entry before the display starts.
        AdCache.getInstance().remove(placementId);
        AdUnit unit = result.getAdUnit();
        // Removed so the listener serves one show only; a placement with no stored listener passes
        // null.
        AdLoadListener2 listener = loadListeners.remove(placementId);
        Bundle info = unitInfo(unit);
        // Shown is reported before the network displays, and onAdShow below does nothing; an
        // onAdShowError can still follow this notice.
        notifyShown(placementId, listener, false, info);
        network.showAd(getActivity(), unit.getId(), unit.getAdType(), container, new IAdShowListener() {
            @Override
            public void onAdShow(String adUnitId, String requestId) {
            }

            @Override
            public void onAdImpression(String adUnitId, String requestId, Bundle extras) {
                // The network's extras are ignored, and every event carries the unit info built at
                // show time.
                notifyImpression(placementId, listener, info);
            }

            @Override
            public void onAdClick(String adUnitId, String requestId, Bundle extras) {
                notifyClicked(placementId, listener, info);
            }

            @Override
            public void onAdClose(String adUnitId, String requestId, Bundle extras) {
                notifyDismissed(placementId, listener, info);
            }

            @Override
            public void onAdReward(String adUnitId, String requestId, Bundle extras) {
                notifyReward(placementId, listener, info);
            }

            @Override
            public void onAdShowError(String adUnitId, String requestId, AdError error) {
                AdLog.debug(TAG, "show error " + placementId + ": " + error.getErrorMessage());
                notifyShowError(placementId, listener, AdError2.SHOW_FAILED.withMessage(error.getErrorMessage()), info);
            }
        });
    }
}
