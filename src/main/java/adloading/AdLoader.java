/*
 * Tracks, per ad unit id, whether a placement's units are loading, loaded, shown or spent, and
 * starts requests only for units that may load. startLoading walks the placement's units; loadUnit
 * checks the status and the adapter, marks the unit LOADING and hands the adapter to the strategy.
 * Callers report results back through onSucceeded, onFailed, onShown and setStatus, which update
 * the shared status map and may request the unit again.
 */
package adloading;

import adapter.AdapterRepository;
import ads.data.AdConfigRepository;
import ads.data.AdInfo;
import ads.data.PlacementConfig;
import logging.AdLog;
import ads.util.BackgroundExecutor;
import app.ad.strategy.BaseLoadStrategy;
import com.minovex.adsdk.common.CosmosAdapter;
import com.minovex.adsdk.core.config.model.RetryConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests the ad units of one placement through their mediation adapters and keeps each unit's
 * status; a unit whose ad was used up is requested again, and a failed load is retried as its
 * mediation's retry config says (maxRetryCount times, interval seconds apart).
 */
public class AdLoader {
    private static final String TAG = "ADSDK_AdLoader";
    private final PlacementConfig config;
    private final BaseLoadStrategy strategy;
    /**
     * No entry means the unit was never requested, which loadUnit treats as loadable.
     */
    private final Map<String, LoadStatus> statuses = new ConcurrentHashMap<>();
    private final Map<String, Integer> retries = new ConcurrentHashMap<>();

    public AdLoader(PlacementConfig config, BaseLoadStrategy strategy) {
        this.config = config;
        this.strategy = strategy;
    }

    /** Requests every unit of the placement that is neither loading nor loaded. */
    public void startLoading() {
        if (config == null) {
            AdLog.warn(TAG, "no placement config, nothing to load");
            return;
        }
        for (AdInfo info : config.getAds()) {
            loadUnit(info);
        }
    }

    private void loadUnit(AdInfo info) {
        String id = info.getAdUnitId();
        LoadStatus status = statuses.get(id);
        // Skips units already LOADING or LOADED, so repeated startLoading calls do not request
        // them twice.
        if (status != null && !status.canLoad()) {
            return;
        }
        CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(info.getMediationType());
        // On refusal the status is left as it was, not set to LOADING.
        if (adapter == null || !adapter.canLoadAd(id)) {
            AdLog.debug(TAG, "no adapter to load " + id);
            return;
        }
        statuses.put(id, LoadStatus.LOADING);
        strategy.attachAdapter(adapter, info);
    }

    private AdInfo find(String adUnitId) {
        if (config != null) {
            for (AdInfo info : config.getAds()) {
                if (adUnitId.equals(info.getAdUnitId())) return info;
            }
        }
        return null;
    }

    public void setStatus(String adUnitId, LoadStatus status) {
        statuses.put(adUnitId, status);
        AdInfo info = find(adUnitId);
        // A spent status requests the unit again at once; ids not in the placement are only
        // stored.
        if (status.isSpent() && info != null) {
            loadUnit(info);
        }
    }

    public void onSucceeded(String adUnitId) {
        statuses.put(adUnitId, LoadStatus.LOADED);
        retries.remove(adUnitId);
    }

    public void onFailed(String adUnitId) {
        statuses.put(adUnitId, LoadStatus.LOAD_ERROR);
        AdInfo info = find(adUnitId);
        RetryConfig retry = info == null ? null : AdConfigRepository.getInstance().getRetryConfig(info.getMediationType());
        // Example with maxRetryCount 2 and interval 5: the first and second failures each schedule
        // a reload after 5000 ms; the third finds attempt 2, schedules nothing and leaves
        // LOAD_ERROR until a success clears the count.
        int attempt = retries.getOrDefault(adUnitId, 0);
        if (retry != null && attempt < retry.getMaxRetryCount()) {
            retries.put(adUnitId, attempt + 1);
            BackgroundExecutor.postDelayed(() -> loadUnit(info), retry.getInterval() * 1000L);
        }
    }

    public void onShown(String adUnitId) {
        statuses.put(adUnitId, LoadStatus.SHOWN);
    }
}
