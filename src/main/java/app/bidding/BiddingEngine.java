/*
 * Runs one bidding round per requestBid call. The given units are first filtered to those whose
 * adapter accepts them. startBidding then builds a concurrent task group with one timed task per
 * unit. Each task sends its bid through the unit's executor. Listener callbacks are re-posted
 * through TaskDispatcher to the core thread. There the success or failure handler reports the
 * outcome, applies the bid floor and settles the task through its ValueCallback. Accepted units
 * collect in adUnits, and once the group completes that list goes to the callback. Per-task
 * timeouts arrive through the progress callback instead.
 */
package app.bidding;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.LossReason;
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter;
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener;
import com.minovex.adsdk.inhouse.task.CompletionStatus;
import com.minovex.adsdk.inhouse.task.ExecutionMode;

import java.util.ArrayList;
import java.util.List;

import auction.LossNotifier;

import executor.AdExecutor;
import executor.AdExecutorRegistry;

import mediation.AdapterManager;

import placement.AdUnitStore;

import app.task.AsyncTaskManager;
import app.task.CompletionListener;
import app.task.IndexedResultListener;
import app.task.TaskResult;
import app.task.ValueCallback;

import tracking.BiddingReporter;
import logging.Logger2;

/**
 * Runs concurrent bidding requests for the ad units of a placement and reports the units
 * whose bids succeeded to the {@link BiddingCallback}.
 */
public class BiddingEngine {

    /**
     * Stored only by a non-empty requestBid. release sets it to null, so a later completion
     * reports nothing.
     */
    private BiddingCallback callback;
    /**
     * Holds the current group. It is cancelled and replaced on each startBidding, and the result
     * handlers ask it whether a task is already settled.
     */
    AsyncTaskManager<AdUnit> taskGroup;
    AsyncTaskManager<AdUnit> backupTaskGroup;
    private String placementId;
    /**
     * Accepted units of the current round. It is cleared in requestBid and passed to the callback
     * as this same list instance.
     */
    private final List<AdUnit> adUnits = new ArrayList<>();
    private RequestAd requestAd;
    /**
     * Set once per startBidding, so every unit's reported duration counts from the start of the
     * whole group, not from that unit's own request.
     */
    private long startTime;
    private AdUnitStore adUnitStore;

    public void
    setAdUnitStore(AdUnitStore adUnitStore) {
        this.adUnitStore = adUnitStore;
    }

    /**
     * Cancels running groups and detaches the callback. Handlers already queued on the core thread
     * may still run, but handleAllFinished then skips the final report.
     */
    public void release() {
        if (taskGroup != null) {
            taskGroup.cancel();
        }
        if (backupTaskGroup != null) {
            backupTaskGroup.cancel();
        }
        callback = null;
    }

    public void requestBid(String placementId, List<AdUnit> adUnits, RequestAd requestAd, BiddingCallback callback) {
        Logger2.debug("BiddingEngine", "request bid for placementId :" + placementId);
        // A null or empty list answers the given callback with null at once, without storing it or
        // changing earlier state.
        if (adUnits == null || adUnits.isEmpty()) {
            Logger2.debug("BiddingEngine", "request bid finish:" + placementId + " , " + "bidding network not found.");
            callback.onBidFinished(null);
            return;
        }
        this.callback = callback;
        // Resets the accepted list before any bid of the new round can arrive.
        this.adUnits.clear();
        this.placementId = placementId;
        this.requestAd = requestAd;
        List<AdUnit> list = new ArrayList<>();
        // Units whose network has no adapter, or whose adapter refuses the unit id, are dropped
        // before any task is built.
        for (AdUnit adUnit : adUnits) {
            if (canLoad(adUnit)) {
                list.add(adUnit);
            }
        }
        startBidding(list);
    }

    private boolean canLoad(AdUnit unit) {
        Adapter adapter = AdapterManager.getInstance().getAdapterByName(unit.getNetworkName());
        if (adapter != null) {
            return adapter.canLoad(unit.getId());
        }
        return false;
    }

    private IBiddingListener createBiddingListener(String taskName, ValueCallback<AdUnit> callback) {
        // Success and failure are re-posted to the core thread rather than handled on the thread
        // the network calls back on; onBiddingRequest is only logged.
        return new IBiddingListener() {
            @Override
            public void onBiddingRequest(String adUnitId, String requestId) {
                Logger2.debug("BiddingEngine", "onBiddingRequest : " + adUnitId + " , requestId : " + requestId);
            }

            @Override
            public void onLoadBiddingFail(String adunitId, String requestId, AdError error) {
                dispatchLoadFail(adunitId, requestId, error, taskName, callback);
            }

            @Override
            public void onLoadBiddingSuccess(String adunitId, String requestId, Bundle bidResult) {
                dispatchLoadSuccess(adunitId, requestId, bidResult, taskName, callback);
            }
        };
    }

    private CompletionListener<AdUnit> createCompletionCallback() {
        // The completion status and per-task results are only logged; the units reported are those
        // the success handler added to adUnits.
        return (status, results) -> scheduleAllFinished(status, results);
    }

    private void scheduleAllFinished(CompletionStatus status, List<? extends TaskResult<? extends AdUnit>> results) {
        TaskDispatcher.get().runTaskOnCoreThread(() -> handleAllFinished(status, results));
    }

    private void handleAllFinished(CompletionStatus status, List<? extends TaskResult<? extends AdUnit>> results) {
        Logger2.debug("BiddingEngine", "send bid finish for placementId : " + placementId + ", " + "allTask finished, status : "
                + status + " , results : " + results);
        if (callback != null) {
            callback.onBidFinished(adUnits);
        }
    }

    private IndexedResultListener<AdUnit> createProgressCallback() {
        // completedCount is not passed on; only the single task result is handled.
        return (result, completedCount) -> scheduleTaskProgress(result, completedCount);
    }

    private void scheduleTaskProgress(TaskResult<? extends AdUnit> result, int completedCount) {
        TaskDispatcher.get().runTaskOnCoreThread(() -> handleTaskProgress(result));
    }

    private void handleTaskProgress(TaskResult<? extends AdUnit> result) {
        Logger2.debug("BiddingEngine", "send bid progress for placementId : " + placementId + ", " + "taskName : " + result
                + " , taskResult : " + (result instanceof TaskResult.Success ? "success" : "fail"));
        // Timeouts come through here, not through the bid listener. The unit id is recovered by
        // stripping the task-name prefix, so bid-request-task-u42 gives u42.
        if (result instanceof TaskResult.Terminated.IndividualTimeout) {
            String unitId = result.getTaskName().replace("bid-request-task-", "");
            BiddingReporter.reportBidFail(adUnitStore,
                    requestAd.getAdRequestId(),
                    adUnitStore.getAdUnit(unitId),
                    getRequestDuration(unitId),
                    AdError.AdLoadBiddingRequestFail.getCode(),
                    "timeout",
                    "void",
                    "void");
        }
    }

    private void startInnerBidding(AdUnit unit, String taskName, ValueCallback<AdUnit> callback) {
        sendInnerBid(unit, createBiddingListener(taskName, callback));
    }

    private void dispatchLoadFail(String adUnitId, String requestId, AdError error, String taskName,
                                  ValueCallback<AdUnit> callback) {
        TaskDispatcher.get().runTaskOnCoreThread(() -> handleLoadBiddingFail(adUnitId, requestId, error, taskName, callback));
    }

    private void handleLoadBiddingFail(String adUnitId, String requestId, AdError error, String taskName,
                                       ValueCallback<AdUnit> callback) {
        // The task has already been settled (timed out), so the late result is dropped.
        if (taskGroup.isTaskSuccessful(taskName)) {
            Logger2.debug("BiddingEngine",
                    "bid result for placementId : " + placementId + ", " + "onLoadBiddingFail drop, task is timeout.");
            return;
        }
        Logger2.debug("BiddingEngine", "bid result for placementId : " + placementId + ", " + "onLoadBiddingFail : " + adUnitId
                + " , requestId : " + requestId + " , error : " + error.getErrorMessage());
        // Besides the SDK error code and message, the report carries the network's own error code
        // and message from the error's extra bundle.
        AdUnit adUnit = adUnitStore.getAdUnit(adUnitId);
        BiddingReporter.reportBidFail(adUnitStore,
                requestId,
                adUnit,
                getRequestDuration(adUnitId),
                error.getCode(),
                error.getMsg(),
                error.getExtraBundleValue("network_error_code"),
                error.getExtraBundleValue("network_error_message"));
        // Settles this task as failed; nothing is added to adUnits.
        callback.onResult(null, new Exception(error.getErrorMessage()));
    }

    private void dispatchLoadSuccess(String adunitId, String requestId, Bundle bidResult, String taskName,
                                     ValueCallback<AdUnit> callback) {
        TaskDispatcher.get().runTaskOnCoreThread(() -> handleLoadBiddingSuccess(adunitId, requestId, bidResult, taskName, callback));
    }

    private void handleLoadBiddingSuccess(String adUnitId, String requestId, Bundle bidResult, String taskName,
                                          ValueCallback<AdUnit> callback) {
        AdUnit adUnit = adUnitStore.getAdUnit(adUnitId);
        // The task has already been settled (timed out), so the late bid is dropped.
        if (taskGroup.isTaskSuccessful(taskName)) {
            Logger2.debug("BiddingEngine",
                    "bid result for placementId : " + placementId + ", " + "onLoadBiddingSuccess drop, " + "task is timeout.");
            // A bid that arrives after its task settled is passed back to the executor with false,
            // using the adapter looked up by platform.
            final AdExecutor adExecutor = AdExecutorRegistry.getExecutor(adUnit);
            if (adExecutor != null) {
                Adapter adapter = AdapterManager.getInstance().getAdapter(adUnit.getPlatform());
                adExecutor.notifyBidResult(adapter, adUnit, false);
            }
            return;
        }
        // ecpm is ad_value times 1000, so 0.0025 gives 2.5; a missing ad_value gives 0.0.
        double revenue = bidResult.getDouble("ad_value", 0.0);
        double ecpm = revenue * 1000.0;
        adUnit.setEcpm(ecpm);
        adUnit.setValue(revenue);
        adUnit.setPriceType(2);
        String currency = bidResult.getString("currency");
        adUnit.setCurrency(currency);
        String creativeId = bidResult.getString("creative_id");
        // An empty or missing creative id leaves the unit's current value in place.
        if (!TextUtils.isEmpty(creativeId)) {
            adUnit.setCreativeId(creativeId);
        }
        // The success report is sent before the floor check, so a bid later rejected for being
        // below floor is still reported as a success.
        BiddingReporter.reportBidSuccess(adUnitStore, requestId, adUnit, getRequestDuration(adUnitId));
        // A floor of 3.0 with an ecpm of 2.5 fails here and settles the task as failed; an ecpm
        // equal to the floor passes.
        if (checkBidFloor(adUnit, ecpm)) {
            Logger2.debug("BiddingEngine",
                    "bid result for placementId : " + placementId + ", " + "onLoadBiddingSuccess but check " + "bid " +
                            "floor fail.");
            callback.onResult(null, new Exception("bid floor fail"));
            return;
        }
        Logger2.debug("BiddingEngine", "bid result for placementId : " + placementId + ", " + "onLoadBiddingSuccess : "
                + adUnitId + " , requestId : " + requestId + " , ecpm : " + ecpm);
        // Only bids at or above floor whose task was not yet settled reach the list handed to the
        // callback.
        this.adUnits.add(adUnit);
        callback.onResult(adUnit, null);
    }

    private void sendInnerBid(AdUnit adUnit, IBiddingListener bidListener) {
        BiddingReporter.reportBidRequest(adUnitStore,
                requestAd.getAdRequestId(),
                adUnit);
        // Each unit's request is built from the shared requestAd and then given this unit and the
        // placement ad type.
        RequestAd request = new RequestAd(requestAd);
        request.setAdUnit(adUnit);
        request.putExtra("placementAdType", adUnitStore.getPlacementAdType());
        Logger2.debug("BiddingEngine", "send bid for placementId : " + placementId + ", "
                + "innerBiddingLoad " + " adUnitId " + adUnit.getId() + "  :  " +
                adUnit.getNetworkName());
        final AdExecutor adExecutor = AdExecutorRegistry.getExecutor(adUnit);
        // A missing executor or adapter is reported through the same listener, so the failure
        // takes the normal dispatch path and still settles the task.
        if (adExecutor != null) {
            Adapter adapter =
                    AdapterManager.getInstance().prepareAdapter(adUnitStore, adUnit);
            if (adapter != null) {
                adExecutor.loadBidding(adapter, request, bidListener);
            } else if (bidListener != null) {
                bidListener.onLoadBiddingFail(adUnit.getId(), request.getAdRequestId(),
                        new AdError(AdError.NotSupport.getCode(), "no adapter found"));
            }
        } else {
            Logger2.debug("BiddingEngine", "send bid for placementId : " + request + ", innerBiddingLoad " + "failed : "
                    + "adExecutor not found.");
            if (bidListener != null) {
                bidListener.onLoadBiddingFail(adUnit.getId(), request.getAdRequestId(),
                        new AdError(AdError.NotSupport.getCode(), "no executor support"));
            }
        }
    }


    private void startBidding(List<AdUnit> units) {
        Logger2.debug("BiddingEngine", "send bid for placementId : " + placementId + ", adUnitList size : " + units.size());
        // With no loadable units the callback receives the empty adUnits list, unlike the null
        // sent for empty input in requestBid.
        if (units.isEmpty()) {
            Logger2.debug("BiddingEngine", "send bid finish, " + "all networks can not load.");
            if (callback != null) {
                callback.onBidFinished(adUnits);
            }
            return;
        }
        // A group still running from an earlier call is cancelled before it is replaced.
        if (taskGroup != null) {
            taskGroup.cancel();
        }
        startTime = SystemClock.elapsedRealtime();
        AsyncTaskManager.Builder<AdUnit> builder = new AsyncTaskManager.Builder<AdUnit>()
                .setMode(ExecutionMode.CONCURRENT)
                .setProgressCallback(createProgressCallback())
                .setCompleteCallback(createCompletionCallback());

        for (AdUnit unit : units) {
            // The prefix must match the one handleTaskProgress strips to find the unit on timeout.
            String taskName = "bid-request-task-" + unit.getId();
            // Each task gets its own timeout, looked up by unit.getAdType().
            builder.addTask(taskName, adUnitStore.getBidTimeout(unit.getAdType()),
                    c -> startInnerBidding(unit, taskName, c));
        }
        taskGroup = builder.build();
        taskGroup.start();
    }


    /**
     * Returns true when the bid is rejected, that is, when ecpm is strictly below the unit's
     * floor. In that case the loss is first sent to LossNotifier with LOWER_THAN_BIDFLOOR.
     */
    private boolean checkBidFloor(AdUnit adUnit, double ecpm) {
        double mBidFloor = adUnit.getFloor();
        if (ecpm < mBidFloor) {
            LossNotifier.notifyLoss(
                    adUnit,
                    null,
                    LossReason.LOWER_THAN_BIDFLOOR
            );
            return true;
        }
        return false;
    }

    private long getRequestDuration(String adUnitId) {
        // With a startTime of 10000 ms and a current time of 10850 ms, this gives 850 ms.
        long requestBiddingDuration = SystemClock.elapsedRealtime() - startTime;
        Logger2.debug("BiddingEngine",
                "getRequestDuration adUnitId: " + adUnitId + ", duration: " + requestBiddingDuration);
        return requestBiddingDuration;
    }
}
