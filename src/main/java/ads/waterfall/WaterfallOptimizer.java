/*
 * Loads an ad for one placement by trying its ad units one at a time, highest price first, and
 * reports the outcome to a single listener. loadAd merges the bidding units from the placement
 * config with the given list, sorts them, and registers one serial task per unit in an
 * AsyncTaskManager. Each task runs innerAdLoad, which may answer from the cache instead of the
 * network, and adapter callbacks come back through createLoadListener to handleLoadSuccess or
 * handleLoadError. The first task success cancels the rest and, on the core thread, updates the
 * cache and reports losses; if no task succeeds, the completion handler falls back to any cached
 * unit. setPlacementConfig must be called before loadAd, and loadAd runs at most once per
 * instance.
 */
package ads.waterfall;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.minovex.adsdk.inhouse.ads.listener.OnAdLoadListener;
import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.cache.AdCache;
import com.minovex.adsdk.inhouse.core.config.model.AdPlacementAdUnit;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.LossReason;
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter;
import com.minovex.adsdk.inhouse.mediation.listener.IAdLoadListener;
import com.minovex.adsdk.inhouse.task.CompletionStatus;
import com.minovex.adsdk.inhouse.task.ExecutionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.task.AsyncTaskManager;
import app.task.CompletionListener;
import app.task.IndexedResultListener;
import app.task.TaskResult;
import app.task.ValueCallback;

import mediation.AdapterManager;

import placement.AdUnitStore;

import result.AdLoadResult;

import executor.AdExecutor;
import executor.AdExecutorRegistry;

import report.AdEventReporter;
import logging.Logger2;
import tracking.Logger;

import loss.LossReporter;

/**
 * 按价格从高到低串行加载瀑布流中的 ad unit，并结合缓存决定最终回调结果
 */
public class WaterfallOptimizer {
    /**
     * Merged and price-sorted units for the current load. The same list object is handed to the
     * progress callback, so it must not be rebuilt while a load is running.
     */
    private final List<AdUnit> waterfall = new ArrayList<>();
    /**
     * Set on the first loadAd call and never reset, so any later loadAd on this instance only logs
     * and returns.
     */
    private volatile boolean loaded = false;
    /**
     * Start time of each unit's request, keyed by ad unit id. A repeated id overwrites the earlier
     * start, and ids with no entry yield a duration of -1.
     */
    private final Map<String, Long> requestStartTimes = new ConcurrentHashMap<>();
    private OnAdLoadListener listener;
    private AdUnitStore placementConfig;
    /**
     * The running serial task set. It is cancelled on the first success, on release and before a
     * new build in loadAd.
     */
    private AsyncTaskManager<AdUnit> loadTask;
    private String placementId;

    /**
     * Uses the same keys that handleLoadSuccess and fillPriceFromBundle read back, so a cached
     * unit can be replayed as if an adapter had returned it.
     */
    private Bundle buildBundle(AdUnit adUnit) {
        Bundle bundle = new Bundle();
        bundle.putString("creative_id", adUnit.getCreativeId());
        bundle.putDouble("ad_value", adUnit.getValue());
        bundle.putString("currency", adUnit.getCurrency());
        return bundle;
    }

    private void recordRequestStart(String adUnitId) {
        requestStartTimes.put(adUnitId, SystemClock.elapsedRealtime());
    }

    /**
     * Sends a loss report for every bidding unit that comes after the winner in the sorted list.
     * Units before the winner, non-bidding units and the winner itself get none. If the winner's
     * id is not in the list, nothing is reported.
     */
    private void reportLowerPriceUnits(List<AdUnit> waterfall, AdUnit adUnit) {
        boolean findTarget = false;
        for (AdUnit unit : waterfall) {
            if (findTarget && unit.isBidding()) {
                LossReporter.report(unit, adUnit, LossReason.LOWER_THAN_HIGHEST_PRICE);
            }
            if (unit.getId().equals(adUnit.getId())) {
                findTarget = true;
            }
        }
    }

    /**
     * One listener per task. The unit and callback are captured, so results from the adapter go to
     * the task that issued the request.
     */
    private IAdLoadListener createLoadListener(final String taskName, final AdUnit readyToLoadUnit, final ValueCallback<AdUnit> callback) {
        return new IAdLoadListener() {
            @Override
            public void onNetworkRequest(String adUnitId, String requestId) {
                Logger2.log("WaterfallOptimizer", "onNetworkRequest: " + adUnitId + ", requestId: " + requestId);
            }

            @Override
            public void onLoadSuccess(String adUnitId, String requestId, Bundle bundle) {
                handleLoadSuccess(adUnitId, requestId, bundle, taskName, readyToLoadUnit, callback);
            }

            @Override
            public void onLoadError(String adUnitId, String requestId, AdError error) {
                handleLoadError(adUnitId, requestId, error, taskName, callback, readyToLoadUnit);
            }
        };
    }

    private void onCoreTaskComplete(CompletionStatus status, String requestId, RequestAd requestAd) {
        onTaskComplete(status, requestId, requestAd);
    }

    /**
     * Only the three failure-like statuses are handled here; any other status does nothing.
     * requestId holds the placement id passed in by loadAd, so it is also the cache key.
     */
    private void onTaskComplete(CompletionStatus status, String requestId, RequestAd requestAd) {
        Logger2.log("WaterfallOptimizer", "loadAd complete -- " + status);
        if (status == CompletionStatus.ALL_FAILURE || status == CompletionStatus.OVERALL_TIMEOUT || status == CompletionStatus.CANCELLED) {
            AdUnit cached = AdCache.getInstance().getCachedUnit(requestId);
            if (cached != null) {
                Logger2.log("WaterfallOptimizer", "loadAd complete but has cache, callback success.");
                OnAdLoadListener listener = this.listener;
                if (listener != null) {
                    listener.onAdLoaded(buildLoadResult(requestId, requestAd, cached));
                }
            } else {
                Logger2.log("WaterfallOptimizer", "loadAd complete, callback failed.");
                OnAdLoadListener listener = this.listener;
                // Error code 20002 is used for both failure paths after tasks have run, while an
                // empty waterfall reports 0.
                if (listener != null) listener.onAdLoadFailed(20002, "all task failed.");
            }
        }
    }

    private void onCoreTaskSuccess(String requestId, RequestAd requestAd, List<AdUnit> readyToLoadWaterfall, TaskResult<? extends AdUnit> successResult) {
        onTaskSuccess(requestId, requestAd, readyToLoadWaterfall, successResult);
    }

    /**
     * Only called for a TaskResult.Success, so the cast holds. updateCache decides which unit is
     * current for the placement. The listener gets that unit, which may differ from the one that
     * just loaded, and losses are reported relative to it.
     */
    private void onTaskSuccess(String requestId, RequestAd requestAd, List<AdUnit> readyToLoadWaterfall, TaskResult<? extends AdUnit> successResult) {
        AdUnit finalAdUnit = ((TaskResult.Success<AdUnit>) successResult).getValue();
        AdUnit current = AdCache.getInstance().updateCache(placementId, finalAdUnit, placementConfig);
        if (current != null) {
            reportLowerPriceUnits(readyToLoadWaterfall, current);
            OnAdLoadListener listener = this.listener;
            if (listener != null) {
                listener.onAdLoaded(buildLoadResult(requestId, requestAd, current));
            }
        } else {
            OnAdLoadListener listener = this.listener;
            if (listener != null) {
                listener.onAdLoadFailed(20002, "task execute success, but cache not found.");
            }
        }

    }

    /**
     * Bidding units take the price the network returned in the bundle. Fixed-price units convert
     * their configured price by dividing by 1000 and are always in USD. For example, a price of
     * 2500 becomes a value of 2.5 USD with price type 2.
     */
    private static void fillPriceFromBundle(Bundle adInfo, AdUnit adUnit) {
        if (adUnit.isBidding()) {
            double bidValue = adInfo.getDouble("ad_value");
            String currency = adInfo.getString("currency");
            adUnit.setValue(bidValue);
            adUnit.setCurrency(currency);
            adUnit.setPriceType(1);
        } else {
            adUnit.setValue(adUnit.getPrice() / 1000.0);
            adUnit.setCurrency("USD");
            adUnit.setPriceType(2);
        }
    }

    private static AdLoadResult buildLoadResult(String requestId, RequestAd requestAd, AdUnit adUnit) {
        AdLoadResult adLoadResult = new AdLoadResult();
        adLoadResult.init(requestId, requestAd.getPosition(), adUnit);
        adLoadResult.setCreativeId(adUnit.getCreativeId());
        return adLoadResult;
    }

    /**
     * Returns elapsed milliseconds since recordRequestStart for this id. Because it uses
     * elapsedRealtime, device clock changes do not skew it.
     */
    private long getRequestDuration(String adUnitId) {
        Long startTime = requestStartTimes.get(adUnitId);
        long endTime = SystemClock.elapsedRealtime();
        Logger2.log("WaterfallOptimizer", "getRequestDuration adUnitId: " + adUnitId + ", duration: " + (startTime != null ? endTime - startTime : -1));
        return startTime != null ? (endTime - startTime) : -1;
    }

    /**
     * Starts the timer even when the cache intercepts, so reported durations cover intercepted
     * units too.
     */
    private void innerAdLoad(AdUnit readyToLoadUnit, RequestAd requestAd, IAdLoadListener listener) {
        recordRequestStart(readyToLoadUnit.getId());
        AdUnit cached = AdCache.getInstance().getCachedUnit(requestAd.getPlacementId());
        if (cached != null) {
            double readyToLoadPrice = readyToLoadUnit.getPrice();
            Logger2.log("WaterfallOptimizer", "ad load for placementId: " + placementId + ", innerAdLoad readyToLoadPrice: " + readyToLoadPrice + ", cachedAdPrice: " + cached.getPrice());
            boolean isEqualId = readyToLoadUnit.getId().equals(cached.getId());
            // The network is skipped when the cached unit is this same unit, or when it pays at
            // least as much. With a cached price of 3.0, a unit priced 2.5 or 3.0 is intercepted,
            // while one priced 4.0 is requested.
            if ((isEqualId || readyToLoadPrice <= cached.getPrice())) {
                Logger2.log("WaterfallOptimizer", "ad load for placementId: " + placementId + ", innerAdLoad failed: " + readyToLoadUnit.getId() + ", requestId: " + requestAd.getAdRequestId() + ",price is lower than cache. intercept.");
                if (listener != null) {
                    if (isEqualId) {
                        //存在上下价格不一致的可能，如果是同一个 ad unit，使用待加载的价格更新缓存数据
                        cached.setPrice(readyToLoadPrice);
                    }
                    Bundle bundle = buildBundle(cached);
                    // Marks the result as replayed from cache, so handleLoadSuccess skips the
                    // load-success report and bid field copy.
                    bundle.putString("report", "no");
                    // Reports success synchronously through the task's own listener. The task
                    // therefore completes with the unit that was ready to load, carrying the
                    // cached creative id and price data.
                    listener.onLoadSuccess(cached.getId(), requestAd.getAdRequestId(), bundle);
                }
                return;
            }
        }
        AdEventReporter.reportRequest(placementConfig, requestAd.getAdRequestId(), readyToLoadUnit);
        // Copies the request so the unit and extras set for this attempt do not alter the caller's
        // RequestAd.
        RequestAd innerAd = new RequestAd(requestAd);
        innerAd.setAdUnit(readyToLoadUnit);
        innerAd.putExtra("placementAdType", placementConfig.getAdType());
        AdExecutor adExecutor = AdExecutorRegistry.getExecutor(readyToLoadUnit);
        if (adExecutor != null) {
            Adapter adapter = AdapterManager.getInstance().prepareAdapter(placementConfig, readyToLoadUnit);
            if (adapter != null) {
                // Both a matching executor and an adapter are needed. Either one missing ends the
                // task at once with a NotSupport error instead of waiting for the timeout.
                adExecutor.loadWithAdapter(adapter, innerAd, listener);
            } else {
                if (listener != null) {
                    listener.onLoadError(readyToLoadUnit.getId(), requestAd.getAdRequestId(), new AdError(AdError.NotSupport.getCode(), "no adapter found"));
                }
            }
        } else {
            Logger2.log("WaterfallOptimizer", "ad load for placementId : " + placementId + ", innerAdLoad failed : adExecutor not found.");
            if (listener != null) {
                listener.onLoadError(readyToLoadUnit.getId(), requestAd.getAdRequestId(), new AdError(AdError.NotSupport.getCode(), "no executor support"));
            }
        }
    }

    private void loadUnitTask(AdUnit adUnit, RequestAd requestAd, String taskName, ValueCallback<AdUnit> callback) {
        IAdLoadListener load = createLoadListener(taskName, adUnit, callback);
        innerAdLoad(adUnit, requestAd, load);
    }

    private CompletionListener<AdUnit> completionCallback(String requestId, RequestAd requestAd) {
        // The completion result list is ignored. Only the status matters, and handling moves to
        // the core thread.
        return (status, results) -> dispatchComplete(requestId, requestAd, status, results);
    }

    private void dispatchComplete(String requestId, RequestAd requestAd, CompletionStatus status, List<?> results) {
        TaskDispatcher.get().runTaskOnCoreThread(() -> onCoreTaskComplete(status, requestId, requestAd));
    }

    private IndexedResultListener<AdUnit> progressCallback(String requestId, RequestAd requestAd, List<AdUnit> readyToLoadWaterfall) {
        return (result, index) -> onTaskProgress(requestAd, requestId, readyToLoadWaterfall, result, index);
    }

    /**
     * requestId here is the placement id, as wired in loadAd. A Success stops the serial run, so
     * units priced lower than the first success are never requested.
     */
    private void onTaskProgress(RequestAd requestAd, String requestId, List<AdUnit> readyToLoadWaterfall, TaskResult<? extends AdUnit> result, int progress) {
        Logger2.log("WaterfallOptimizer", "loadAd task progress result : " + (result instanceof TaskResult.Success ? "success" : "failed"));
        if (result instanceof TaskResult.Terminated) {
            Logger2.log("WaterfallOptimizer", "loadAd task progress error -- " + ((TaskResult.Terminated<?>) result).getCause());
        }
        if (result instanceof TaskResult.Terminated.IndividualTimeout) {
            // Recovers the unit id from the task name built in loadAd, for example
            // "ad-load-task-u42" becomes "u42".
            String adUnitId = result.getTaskName().replace("ad-load-task-", "");
            AdUnit adUnit = placementConfig.getUnitById(adUnitId);
            AdEventReporter.reportLoadFail(placementConfig, requestAd.getAdRequestId(), adUnit, getRequestDuration(adUnit.getId()), AdError.AdLoadFail.getCode(), "timeout", "void", "void");
        }
        if (result instanceof TaskResult.Success) {
            loadTask.cancel();
            // 在核心线程执行事件分发，保证即使成功后，后续收到的回调事件仍然是在核心线程执行
            TaskDispatcher.get().runTaskOnCoreThread(() -> onCoreTaskSuccess(requestId, requestAd, readyToLoadWaterfall, result));
        }
    }

    /**
     * When isTaskSuccessful is true for this task name, the late error is dropped and nothing is
     * reported or passed to the callback.
     */
    private void handleLoadError(String adUnitId, String requestId, final AdError error, String taskName, ValueCallback<AdUnit> callback, AdUnit readyToLoadUnit) {
        boolean isTimeout = loadTask.isTaskSuccessful(taskName);
        if (isTimeout) {
            Logger2.log("WaterfallOptimizer", "ad load result for placementId : " + placementId + ", onLoadError drop, task is timeout.");
            return;
        }
        Logger2.log("WaterfallOptimizer", "onLoadError: " + adUnitId + ", requestId: " + requestId + ", error code: " + error.getCode() + ", message: " + error.getErrorMessage());
        AdEventReporter.reportLoadFail(placementConfig, requestId, readyToLoadUnit, getRequestDuration(adUnitId), error.getCode(), error.getMsg(), error.getExtraBundleValue("network_error_code"), error.getExtraBundleValue("network_error_message"));
        // Identity comparison, so only the shared AdError.Timeout instance also cancels the
        // adapter's pending load.
        if (error == AdError.Timeout) {
            AdExecutor adExecutor = AdExecutorRegistry.getExecutor(readyToLoadUnit);
            if (adExecutor != null) {
                adExecutor.cancelLoad(AdapterManager.getInstance().getAdapter(readyToLoadUnit.getPlatform()), readyToLoadUnit, false);
            }
        }
        // A non-null exception marks this task as failed to the task manager.
        callback.onResult(readyToLoadUnit, new Exception(error.getErrorMessage()));
    }

    /**
     * The cacheId is stored before the drop check, so the unit keeps it even when the result is
     * discarded.
     */
    private void handleLoadSuccess(String adUnitId, String requestId, final Bundle resultExtra, final String taskName, final AdUnit readyToLoadUnit, final ValueCallback<AdUnit> callback) {
        String cacheId = resultExtra.getString("cacheId");
        if (!TextUtils.isEmpty(cacheId)) {
            readyToLoadUnit.setCacheId(cacheId);
        }
        // A result that arrives after the task has been settled is dropped and its adapter load is
        // cancelled, so the task never completes twice.
        boolean isTimeout = loadTask.isTaskSuccessful(taskName);
        if (isTimeout) {
            Logger2.log("WaterfallOptimizer", "ad load result for placementId : " + placementId + ", onLoadSuccess drop, task is timeout.");
            Logger2.log("WaterfallOptimizer", "ad load result for adUnit : " + readyToLoadUnit + ",adUnitId: " + (readyToLoadUnit == null ? "" : readyToLoadUnit.getId()));
            AdExecutor adExecutor = AdExecutorRegistry.getExecutor(readyToLoadUnit);
            if (adExecutor != null) {
                adExecutor.cancelLoad(AdapterManager.getInstance().getAdapter(readyToLoadUnit.getPlatform()), readyToLoadUnit, false);
            }
            return;
        }
        Logger2.log("WaterfallOptimizer", "onLoadSuccess: " + adUnitId + ", requestId: " + requestId);
        String creativeId = resultExtra.getString("creative_id");
        if (!TextUtils.isEmpty(creativeId)) {
            readyToLoadUnit.setCreativeId(creativeId);
        }
        fillPriceFromBundle(resultExtra, readyToLoadUnit);
        String report = resultExtra.getString("report");
        // Only real network results, without the "report" marker, get bid fields copied from the
        // placement and a load-success event.
        if (TextUtils.isEmpty(report)) {
            AdPlacementAdUnit adPlacementAdUnit = placementConfig.getPlacementAdUnit();
            if (adPlacementAdUnit != null) {
                readyToLoadUnit.setBidId(adPlacementAdUnit.getBidId());
                readyToLoadUnit.setBidType(adPlacementAdUnit.getBidType());
                readyToLoadUnit.setPriority(adPlacementAdUnit.getPriority());
                readyToLoadUnit.setFloor(adPlacementAdUnit.getFloor());
                readyToLoadUnit.setBidToken(adPlacementAdUnit.getBidToken());
            }
            AdEventReporter.reportLoadSuccess(placementConfig, requestId, readyToLoadUnit, getRequestDuration(adUnitId));
        }
        callback.onResult(readyToLoadUnit, null);
    }

    /**
     * Duplicates are kept. The sort is descending by price and stable, so equal prices keep
     * insertion order with bidding units first: prices 1.0, 3.0, 2.0 become 3.0, 2.0, 1.0.
     */
    public void prepareWaterfall(List<AdUnit> readyToLoadWaterfall) {
        waterfall.clear();
        List<AdUnit> bidUnits = placementConfig.getBiddingUnits();
        if (bidUnits != null) {
            waterfall.addAll(bidUnits);
        }
        if (readyToLoadWaterfall != null) {
            waterfall.addAll(readyToLoadWaterfall);
        }
        if (waterfall.isEmpty()) {
            return;
        }
        waterfall.sort((obj1, obj2) -> Double.compare(obj2.getPrice(), obj1.getPrice()));
    }

    public void setListener(OnAdLoadListener listener) {
        this.listener = listener;
    }

    public void setPlacementConfig(AdUnitStore placementConfig) {
        this.placementConfig = placementConfig;
    }

    /**
     * Clearing the listener stops any later callback from reaching the caller. Callback paths copy
     * the field to a local before use for this reason.
     */
    public void release() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        this.listener = null;
    }

    public void loadAd(String placementId, List<AdUnit> readyToLoadWaterfall, RequestAd requestAd) {
        if (loaded) {
            Logger2.log("WaterfallOptimizer", "loadAd for placementId : " + placementId + ", already loaded");
            return;
        }
        this.loaded = true;
        this.placementId = placementId;
        Logger2.log("WaterfallOptimizer", "loadAd for placementId : " + placementId + ", bidding network size : " + (readyToLoadWaterfall != null ? readyToLoadWaterfall.size() : 0));
        prepareWaterfall(readyToLoadWaterfall);
        // With no units to try, the placement's cached unit is returned if present; otherwise
        // failure code 0 is reported.
        if (waterfall.isEmpty()) {
            Logger2.log("WaterfallOptimizer", "loadAd for placementId : " + placementId + ", waterfall is null");
            AdUnit cached = AdCache.getInstance().getCachedUnit(placementId);
            if (cached != null) {
                OnAdLoadListener listener = this.listener;
                if (listener != null) {
                    listener.onAdLoaded(buildLoadResult(placementId, requestAd, cached));
                }
            } else {
                OnAdLoadListener listener = this.listener;
                if (listener != null) listener.onAdLoadFailed(0, "waterfall is null");
            }
            return;
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
        AsyncTaskManager.Builder<AdUnit> builder = new AsyncTaskManager.Builder<>();
        builder.setMode(ExecutionMode.SERIAL)
                .setProgressCallback(progressCallback(placementId, requestAd, waterfall))
                .setCompleteCallback(completionCallback(placementId, requestAd));
        // Indexes follow the sorted order. Null entries are skipped without a task but still use
        // up their index.
        for (int i = 0; i < waterfall.size(); i++) {
            AdUnit adUnit = waterfall.get(i);
            if (adUnit != null) {
                adUnit.setIndex(i);
                String taskName = "ad-load-task-" + adUnit.getId();
                // Each task's timeout comes from the placement config by ad type, so units of
                // different types can time out differently.
                int timeout = placementConfig.getTimeout(adUnit.getAdType());
                Logger2.log("WaterfallOptimizer", "loadAd prepare taskName : " + taskName + " -- timeout : " + timeout + " -- adType : " + adUnit.getAdType());
                builder.addTask(taskName, timeout, callback -> loadUnitTask(adUnit, requestAd, taskName, callback));
            }
        }
        loadTask = builder.build();
        loadTask.start();
    }
}
