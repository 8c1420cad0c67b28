/*
 * Coordinates the user-tag config requests through a lazily created singleton. init registers the
 * first full fetch, InitCallback then starts a delayed, capped series of AF push fetches, and a
 * separate local-AF fetch can be queued. Init and local-AF fetches share one single-thread
 * executor, while AF push fetches use another. Each executor is shut down and nulled once its
 * series ends, after which requests on it are silently dropped.
 */
package usertag;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storage.LocalDataStore;

import task.TaskScheduler;

import logging.Logger2;
import util.ThreadUtils;

import core.AppContextProvider;

import remote.RemoteSettings;

/**
 * 配置结果管理
 */
public class ConfigResultManager {

    public interface ResultListener {
        void onResult(ConfigData configData, FetchScope fetchScope);
    }

    /**
     * 配置范围
     */
    public enum FetchScope {
        ALL,
        AF_PUSH_API,
        EXCLUDE_AF_PUSH_API
    }

    private static class InstanceHolder {
        private static final ConfigResultManager INSTANCE = new ConfigResultManager();

        static ConfigResultManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigResultManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private final String logTag = "UserTag_ConfigResultManager";
    /**
     * This is the same key InitCallback passes to TaskScheduler.complete when the first fetch
     * finishes.
     */
    private final String initTaskKey = "task_key_init_request";
    /**
     * Fallback of 20 seconds, used when the remote AF push delay is zero or negative.
     */
    private final long defaultDelayMillis = 20 * 1000;

    private final int maxAfPushRequests = 4;
    /**
     * Counts started AF push fetches; with a limit of 4, the fourth callback's reschedule sees 4
     * >= 4 and stops, so at most four fetches run.
     */
    private int afPushRequestCount = 0;
    ResultListener listener;
    private Context context;
    private ConfigLoader configLoader;
    private ExecutorService /*config*/requestExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService /*afPush*/apiDataRequestExecutor = Executors.newSingleThreadExecutor();

    private ConfigResultManager() {

    }

    void shutdownConfigExecutor() {
        if (requestExecutor != null && !requestExecutor.isShutdown()) {
            requestExecutor.shutdown();
            requestExecutor = null;
        }
    }

    private void shutdownAfPushExecutor() {
        if (apiDataRequestExecutor != null && !apiDataRequestExecutor.isShutdown()) {
            apiDataRequestExecutor.shutdown();
            apiDataRequestExecutor = null;
        }
    }

    public void init(AppContextProvider appInfo, ResultListener listener) {
        this.context = appInfo.getContext();
        this.configLoader = new ConfigLoader(appInfo);
        this.listener = listener;
        TaskScheduler.getInstance().addTask("task_key_app_enter_front", this::requestInit);
    }

    private void requestInit() {
        Logger2.debug(logTag, "request for init");
        configLoader.request(requestExecutor, new InitCallback(this));
    }

    public void scheduleLocalAfRequest() {
        TaskScheduler.getInstance().addTask(initTaskKey, this::requestLocalAf);
    }

    private void requestLocalAf() {
        Logger2.debug(logTag, "request for local af");
        configLoader.request(requestExecutor, new LocalAfCallback(this));
    }

    /**
     * Stops the series and frees its executor once local AF push data exists or the cap is hit;
     * otherwise a retry is queued.
     */
    public void scheduleAfPushRequest() {
        if (LocalDataStore.hasAfPushApiData(context)) {
            Logger2.debug(logTag, "has local afPushApiData, not request");
            shutdownAfPushExecutor();
            return;
        }
        if (afPushRequestCount >= maxAfPushRequests) {
            Logger2.debug(logTag, "request for remote afPushApiData reached the max count, not request");
            shutdownAfPushExecutor();
            return;
        }
        long afPushRetryDelay = RemoteSettings.getInstance().getAfPushRequestDelay();
        if (afPushRetryDelay <= 0) {
            afPushRetryDelay = defaultDelayMillis;
        }
        Logger2.debug(logTag, "add request for remote afPushApiData delayTask，" + " delayTime：" + afPushRetryDelay);
        // Removing the pending task first keeps at most one retry queued, so repeated calls
        // restart the delay rather than stacking requests.
        ThreadUtils.removeCallbacks(afPushRetryTask);
        ThreadUtils.postDelayed(afPushRetryTask, afPushRetryDelay);
    }

    private void requestAfPush() {
        afPushRequestCount = afPushRequestCount + 1;
        Logger2.debug(logTag, "request for remote afPushApiData, current afPushApiRequestCount: " + afPushRequestCount);
        configLoader.request(apiDataRequestExecutor, new AfPushCallback(this));
    }

    /**
     * Held as one final instance so removeCallbacks can match the exact Runnable passed to
     * postDelayed.
     */
    private final Runnable afPushRetryTask = this::requestAfPush;
}
