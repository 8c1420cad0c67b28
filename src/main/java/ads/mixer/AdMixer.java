/*
 * Routes placement requests to one cached AdStrategy per placement id, holds back loads until
 * startup completes, and refreshes remote config with retries. Each public entry first looks up
 * the PlacementConfig in AdConfigRepository; when none exists it logs and returns false, an empty
 * AdUnitInfo or nothing. Startup runs applyConfig, then onEnterFront through TaskScheduler, which
 * starts adapters, sets the initialized flag, drains queued loads and may start a config fetch. A
 * changed remote config restarts adapters and reloads every placement that has already started
 * loading. Failed fetches are retried on fixed delays under one task id, so a new fetch cancels
 * any pending retry.
 */
package ads.mixer;

import android.os.SystemClock;
import android.view.ViewGroup;

import ads.env.AppEnvironmentInfo;
import ads.env.InitCostTracker;

import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.remote.AdConfigLoader;
import com.minovex.adsdk.core.config.remote.RemoteConfigError;

import adapter.AdapterRepository;

import ad.config.AdConfigManager2;
import ad.config.ConfigSource;
import ad.config.FetchReason;

import ads.data.AdConfigRepository;
import ads.data.AdEventReporter;
import ads.data.AdInfo;
import ads.data.AdSessionTracker;
import ads.data.PlacementConfig;

import adlistener.AdListener2;
import ads.core.AdType;
import adlistener.AdapterInitCallback;
import ads.core.TaskScheduler;

import aderror.AdError2;
import logging.AdLog;
import ads.util.BackgroundExecutor;

import ads.settings.LocalForceSettings;

import adshow.RewardedAd;
import adstrategy.AdStrategy;
import app.banner.CosmosBanner;
import fullscreen.FullScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retry.DelayedTaskRunner;
import retry.FixedDelayRetryPolicy;
import retry.RetryPolicy;

public class AdMixer {

    /**
     * The holder class gives lazy creation that is thread-safe through class initialization, with
     * no explicit locking.
     */
    private static class SingletonHolder {
        private static final AdMixer instance = new AdMixer();

        static AdMixer get() {
            return instance;
        }
    }

    /**
     * Per-placement elapsedRealtime of the last accepted show, read and written by show for
     * throttling.
     */
    private final Map<String, Long> lastShowTime;
    /**
     * A show is refused when the previous accepted show for the same placement was at most this
     * many milliseconds earlier.
     */
    private final long showIntervalMs = 1000;
    /**
     * Adapter cache keyed only by placement id; entries are never removed in this class.
     */
    private final Map<String, AdStrategy> adapters;
    /**
     * Created lazily; holds load requests made before initialization, run in order by
     * runPendingTasks.
     */
    private List<Runnable> pendingTasks;
    /**
     * Volatile so a loadWhenReady call on another thread sees the flag set by runPendingTasks.
     */
    private volatile boolean initialized;
    /**
     * Placements whose load has started; loadPlacement refuses repeats and loadAll reloads all of
     * them.
     */
    private final Set<String> loadingPlacements;
    private final RetryPolicy retryScheduler;
    private final DelayedTaskRunner<String> delayedTasks;

    public static AdMixer getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Synchronized so the check and the put happen together and one placement never gets two
     * adapters. NATIVE shares CosmosBanner with BANNER, and SPLASH shares FullScreenAdapter with
     * INTERSTITIAL. Because the cache key is the id alone, a later call with a different type
     * still returns the adapter created first. A type with no case yields null, which is not
     * cached.
     */
    private synchronized AdStrategy getOrCreateAdapter(AdType type, String placementId) {
        if (adapters.containsKey(placementId)) {
            return adapters.get(placementId);
        }

        AdStrategy adapter = null;
        switch (type) {
            case BANNER:
                adapter = new CosmosBanner(placementId);
                break;
            case REWARDED:
                adapter = new RewardedAd(placementId);
                break;
            case NATIVE:
                adapter = new CosmosBanner(placementId);
                break;
            case INTERSTITIAL:
                adapter = new FullScreenAdapter(placementId);
                break;
            case SPLASH:
                adapter = new FullScreenAdapter(placementId);
                break;
        }
        if(adapter != null) {
            adapters.put(placementId, adapter);
        }

        return  adapter;
    }

    //在前台初始化
    private void onEnterFront(AdapterInitCallback callback) {
        // Adapters start before queued loads run, and the success callback fires only after those
        // loads have been issued.
        AdapterRepository.getInstance().initPendingAdapters();
        InitCostTracker.onInitFinished();
        AdEventReporter.reportCoreInit();
        runPendingTasks();
        if (callback != null) {
            callback.onSuccess();
        }
        // If the startup config did not come from the remote source, a fetch follows with reason
        // RETRY so its failures can be retried; updateAdConfig accepts it because runPendingTasks
        // has already set the flag.
        if (!ConfigSource.REMOTE.getValue().equals(AdConfigRepository.getInstance().getInitSource())) {
            updateAdConfig(AdConfigLoader.ConfigType.CONFIG_TYPE_ALL, FetchReason.RETRY);
        }
    }

    private void scheduleOnEnterFront(AdapterInitCallback callback) {

        TaskScheduler.getInstance().runTask("task_key_app_enter_front", () -> onEnterFront(callback));
    }

    private void loadPlacementNow(String placementId) {
        loadPlacement(placementId);
    }

    // 初始化完成前的加载请求先排队
    public void loadWhenReady(String ad) {
        // Before startup finishes, the load is wrapped and queued instead of being dropped.
        if (initialized) {
            loadPlacement(ad);
        } else {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }
            pendingTasks.add(() -> loadPlacementNow(ad));
        }
    }

    private void runPendingTasks() {
        // The flag is set before draining, so loads requested from now on go directly to
        // loadPlacement. remove(0) keeps FIFO order.
        initialized = true;
        while (pendingTasks != null && !pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.remove(0);
            task.run();
        }
    }

    /**
     * Example: a server-side failure during a RETRY fetch gives true; a client or parse error, or
     * any non-RETRY reason, gives false.
     */
    private boolean shouldRetryConfig(FetchReason reason, RemoteConfigError error) {
        boolean isRetryReason = reason == FetchReason.RETRY;
        boolean isRetryableError = !error.isClientError() && !error.isParseError();
        return isRetryReason && isRetryableError;
    }

    public void updateAdConfig(AdConfigLoader.ConfigType configType, FetchReason reason) {
        if (!initialized) {
            AdLog.warn("ADSDK_Mixer", "updateAdConfig called before init completed, ignored");
            return;
        }
        // Cancelling the pending retry and resetting its counter makes each fresh request start
        // again from the first delay.
        delayedTasks.cancel("CONFIG_FETCH_TASK_ID");
        retryScheduler.reset("CONFIG_FETCH_TASK_ID");
        // In test mode the retry state is still cleared, but no network fetch is made.
        if (AppEnvironmentInfo.isTestMode()) {
            return;
        }
        fetchRemoteConfig(configType, reason);
    }

    private void fetchRemoteConfig(AdConfigLoader.ConfigType configType, FetchReason reason) {
        if (!initialized) {
            return;
        }
        // Forced local config also stops scheduled retries, because retryFetch re-enters through
        // this check.
        if (LocalForceSettings.getInstance().isForceLocalConfig()) {
            return;
        }
        AdConfigManager2.getInstance().updateConfig(configType, new AdConfigManager2.ConfigCallback() {
            @Override
            public void onSuccess(AdConfigResult result) {
                // A null result is ignored and leaves the retry counter unchanged.
                if (result == null) {
                    return;
                }
                retryScheduler.reset("CONFIG_FETCH_TASK_ID");
                BackgroundExecutor.execute( ()->{
                    // updateConfig reports whether anything changed; an unchanged config skips
                    // adapter restarts and reloads.
                    boolean isConfigChanged = AdConfigRepository.getInstance().updateConfig(result);
                    if (!isConfigChanged) {
                        AdLog.debug("ADSDK_Mixer","config not change, just return");
                        return;
                    }
                    // Adapters get the new config and start, the update is reported, and then
                    // placements that had started loading are reloaded.
                    AdapterRepository.getInstance().updateAdapterConfigs();
                    AdapterRepository.getInstance().initPendingAdapters();
                    AdEventReporter.reportCoreUpdate();
                    // The adapters start on this executor (dispatchAdapterInit): the loads queue behind their start.
                    BackgroundExecutor.execute(AdMixer.getInstance()::loadAll);
                });

            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                RemoteConfigError remoteConfigError = RemoteConfigError.from(error);
                AdEventReporter.reportConfigUpdateError(String.valueOf(remoteConfigError.getCode()), remoteConfigError.getErrorMessage());
                // 最终错误不再重试
                if (remoteConfigError.isFinal()) {
                    return;
                }
                // A decision is taken on every non-final error, even when shouldRetryConfig then
                // refuses the retry.
                RetryPolicy.Decision decision = retryScheduler.nextDecision("CONFIG_FETCH_TASK_ID");
                if (decision.shouldRetry && shouldRetryConfig(reason, remoteConfigError)) {
                    // Integer division: a 60000 ms delay is logged as 60 seconds.
                    AdLog.warn("ADSDK_Mixer", "getRemoteConfig failed. Scheduling retry in " + decision.delayMs / 1000 + " seconds.");
                    // Every scheduled retry uses reason RETRY, so a retry chain stays eligible
                    // until the policy says stop.
                    delayedTasks.schedule("CONFIG_FETCH_TASK_ID", () -> retryFetch(configType, FetchReason.RETRY), decision.delayMs);
                } else {
                    AdLog.error("ADSDK_Mixer","getRemoteConfig failed and retry limit reached. Stopping retries." + remoteConfigError.getErrorMessage());
                    // Giving up resets the counter, so a later updateAdConfig starts from the
                    // first delay again.
                    retryScheduler.reset("CONFIG_FETCH_TASK_ID");
                    delayedTasks.cancel("CONFIG_FETCH_TASK_ID");
                }
            }

            private void retryFetch(AdConfigLoader.ConfigType configType, FetchReason reason) {
                fetchRemoteConfig(configType, reason);
            }
        }, reason);
    }

    /**
     * Only banner and native placements can be destroyed; if no adapter exists yet,
     * getOrCreateAdapter creates one just to destroy it.
     */
    void destroyView(String placementId) {
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "destroyView error not find config for placementId  : " + placementId);
            return;
        }
        AdType type = config.getAdType();
        if (type != AdType.BANNER && type != AdType.NATIVE) {
            AdLog.debug("ADSDK_Mixer","destroyView only support banner and native, ignore: " + type);
            return;
        }

        AdStrategy adapter = getOrCreateAdapter(type, placementId);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * The config is loaded synchronously on the calling thread, while the foreground startup runs
     * on BackgroundExecutor. A throw from loadConfig becomes an INIT_ERROR delivered on
     * BackgroundExecutor.
     */
    public void applyConfig(AdConfigResult result, AdapterInitCallback callback) {
        try {
            AdConfigRepository.getInstance().loadConfig(result);
            BackgroundExecutor.execute(()->{
                scheduleOnEnterFront( callback);
            });

        } catch (Throwable e) {
            e.printStackTrace();
            if(callback != null) {
                BackgroundExecutor.execute(()->{
                    String msg = e.getMessage();
                    AdEventReporter.reportCoreInitError(1, msg);
                    callback.onError(AdError2.INIT_ERROR.withMessage(msg));
                });
            }

        }

    }

    /**
     * Run after a config change; placements whose config has since vanished are skipped with a log
     * line.
     */
    public void loadAll() {
        for (String placementId : loadingPlacements) {
            PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
            if (config == null) {
                AdLog.debug("ADSDK_Mixer", "load error not find config for placementId  : " + placementId);
                continue;
            }
            AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
            if (adapter != null) {
                adapter.load();
            }
        }
    }

    public void loadPlacement(String placementId) {
        // Repeated requests are ignored once a load has started; after that, reloads come only
        // through loadAll.
        if(loadingPlacements.contains(placementId)) {
            AdLog.debug("ADSDK_Mixer","placementId  : " + placementId + " has start load, just return");
            return;
        }

        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "load error not find config for placementId  : " + placementId);
            return;
        }

        AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
        if (adapter != null) {
            adapter.load();
            // The placement is marked only after load() has been called, so a placement with no
            // adapter can be requested again later.
            loadingPlacements.add(placementId);
        }
    }

    boolean isReady(String placementId, String position, String adShowId) {
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "isReady error not find config for placementId  : " + placementId);
            return false;
        }

        // The show id is recorded before readiness is checked, even when no adapter exists.
        AdSessionTracker.getInstance().setAdShowId(placementId, position, adShowId);
        AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
        // Ready means the adapter returns a non-null value from isReady().
        return adapter != null && adapter.isReady() != null;
    }

    boolean isValid(String placementId) {
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "isValid error not find config for placementId  : " + placementId);
            return false;
        }

        AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
        return adapter != null && adapter.isValid() != null;
    }

    void registerListener(String placementId, AdListener2 listener) {
        // A null listener means remove, delegated to clearListener.
        if(listener == null) {
            clearListener(placementId);
            return;
        }
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "registerADListener error not find config for placementId  : " + placementId);
            return ;
        }

        AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public AdUnitInfo show(String placementId, String position, String adShowId) {
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "show error not find config for placementId  : " + placementId);
            return new AdUnitInfo();
        }
        // Example: shows at 5000 and 5800 ms give an interval of 800, which is at most 1000, so
        // the second is refused and the stored time stays 5000; a show at 6001 is accepted.
        if (lastShowTime.containsKey(placementId)) {
            long interval = SystemClock.elapsedRealtime() - lastShowTime.get(placementId);
            if (interval <= showIntervalMs) {
                AdLog.debug("ADSDK_Mixer","placementId : " + placementId + " show interval setting is " + " " + showIntervalMs + " ms, and now interval :" + interval);
                return new AdUnitInfo();
            }
        }
        // The time is stored before the adapter is asked, so a show that yields no ad still starts
        // a new interval.
        lastShowTime.put(placementId, SystemClock.elapsedRealtime());
        AdSessionTracker.getInstance().setAdShowId(placementId, position, adShowId);
        AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
        AdInfo adInfo = adapter != null ? adapter.show() : null;
        // Never returns null; a missing adapter or ad gives an invalid AdUnitInfo.
        return AdUnitInfo.of(adInfo);
    }

    public AdUnitInfo showBanner(String placementId, ViewGroup container, String pos) {
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "show error not find config for placementId  : " + placementId);
            return new AdUnitInfo();
        }
        AdType type = config.getAdType();
        // Only BANNER can be shown in a container; NATIVE is refused here, and this path has no
        // show throttle.
        if (type != AdType.BANNER) {
            return new AdUnitInfo();
        }

        // Only the position is recorded; the show id set by show is not updated here.
        AdSessionTracker.getInstance().setPosition(placementId, pos);
        AdStrategy adapter = getOrCreateAdapter(type, placementId);
        AdInfo adInfo = null;
        if (adapter != null) {
            adInfo = adapter.showInContainer(container);
        }
        return AdUnitInfo.of(adInfo);
    }

    void clearListener(String placementId) {
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placementId);
        if (config == null) {
            AdLog.debug("ADSDK_Mixer", "registerADListener error not find config for placementId  : " + placementId);
            return ;
        }

        AdStrategy adapter = getOrCreateAdapter(config.getAdType(), placementId);
        if (adapter != null) {
            adapter.setListener(null);
        }
    }

    private AdMixer() {
        lastShowTime = new HashMap<>();
        loadingPlacements = ConcurrentHashMap.newKeySet();
        // Retry delays of 60, 120 and 180 seconds, applied per task id by the policy.
        retryScheduler = new FixedDelayRetryPolicy(new long[]{TimeUnit.SECONDS.toMillis(60), TimeUnit.SECONDS.toMillis(120), TimeUnit.SECONDS.toMillis(180)});
        delayedTasks = new DelayedTaskRunner<>("ConfigFetchRetry");
        // The adapter map starts with capacity 2 and grows as more placements are used.
        adapters = new HashMap<>(2);
    }
}
