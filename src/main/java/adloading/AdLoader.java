package adloading;

import adapter.AdapterRepository;
import ads.data.AdInfo;
import ads.data.PlacementConfig;
import logging.AdLog;
import app.ad.strategy.BaseLoadStrategy;
import com.minovex.adsdk.common.CosmosAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests the ad units of one placement through their mediation adapters and keeps each unit's
 * status; a unit whose ad was used up is requested again.
 */
public class AdLoader {
    private static final String TAG = "ADSDK_AdLoader";
    private final PlacementConfig config;
    private final BaseLoadStrategy strategy;
    private final Map<String, LoadStatus> statuses = new ConcurrentHashMap<>();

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
        if (status != null && !status.canLoad()) {
            return;
        }
        CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(info.getMediationType());
        if (adapter == null || !adapter.canLoadAd(id)) {
            AdLog.debug(TAG, "no adapter to load " + id);
            return;
        }
        statuses.put(id, LoadStatus.LOADING);
        strategy.attachAdapter(adapter, info);
    }

    public void setStatus(String adUnitId, LoadStatus status) {
        statuses.put(adUnitId, status);
        if (status.isSpent() && config != null) {
            for (AdInfo info : config.getAds()) {
                if (adUnitId.equals(info.getAdUnitId())) {
                    loadUnit(info);
                }
            }
        }
    }

    public void onSucceeded(String adUnitId) {
        statuses.put(adUnitId, LoadStatus.LOADED);
    }

    public void onFailed(String adUnitId) {
        statuses.put(adUnitId, LoadStatus.LOAD_ERROR);
    }

    public void onShown(String adUnitId) {
        statuses.put(adUnitId, LoadStatus.SHOWN);
    }
}
