/*
 * Singleton that loads ad configuration on a background thread and passes the result to a
 * ConfigCallback through BackgroundExecutor.runOnMainThread. init stores the SdkInitConfig and
 * builds an AbCenterHelper, and every processor factory passes both on, so init has to run before
 * any fetch. fetchAsync, started by the foreground task, walks a fallback chain of processors.
 * updateConfig asks only the remote processor, with a longer timeout. Both take the current
 * AbUserTagData on the calling thread before handing work to BackgroundExecutor, and the
 * force-local setting narrows the chain to one test processor and turns updateConfig into a no-op.
 */
package ad.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.remote.AdConfigLoader.ConfigType;

import ads.data.AdConfigRepository;
import ads.mixer.SdkInitConfig;
import adconfig.AssetConfigProcessor;
import adconfig.ConfigProcessor;
import adconfig.LocalConfigProcessor;
import adconfig.RemoteConfigProcessor;
import adconfig.TestConfigProcessor;

import ads.core.TaskScheduler;
import logging.AdLog;
import ads.util.BackgroundExecutor;
import ads.settings.LocalForceSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AdConfigManager2 {

    /**
     * Log tag passed to AdLog when a processor in the fallback chain throws, and when updateConfig
     * is skipped.
     */
    private final String tag = "ADSDK_AdConfigManager";
    /**
     * Set by init and read by each create*Provider call, so processors built before init receive
     * null here.
     */
    private SdkInitConfig config;
    private AbCenterHelper abCenterHelper;
    /**
     * Written last in init, after config and abCenterHelper are assigned; volatile, so a thread
     * that reads true also sees those two fields.
     */
    private volatile boolean initialized;

    /**
     * Each fetch posts exactly one of these two calls, either from notifySuccess or from
     * notifyError.
     */
    public interface ConfigCallback {
        void onSuccess(@NonNull AdConfigResult result);

        void onError(@NonNull Throwable e);
    }

    /**
     * Lazy holder idiom: the JVM initializes Holder, and so creates the single instance, on the
     * first getInstance call, and does so thread-safely without explicit locking.
     */
    private static class Holder {
        private static final AdConfigManager2 instance = new AdConfigManager2();

        static AdConfigManager2 getInstance() {
            return Holder.instance;
        }
    }

    public static AdConfigManager2 getInstance() {
        return AdConfigManager2.Holder.getInstance();
    }

    /**
     * Each factory builds a new processor on every call, from whatever config and abCenterHelper
     * hold at that moment; this one is tried last in the chain.
     */
    private ConfigProcessor createCacheProvider() {
        return new AssetConfigProcessor(config, abCenterHelper);
    }

    private ConfigProcessor createBackupProvider() {
        return new LocalConfigProcessor(config, abCenterHelper);
    }

    private ConfigProcessor createRemoteProvider() {
        return new RemoteConfigProcessor(config, abCenterHelper);
    }

    private ConfigProcessor createLocalProvider() {
        return new TestConfigProcessor(config, abCenterHelper);
    }

    /**
     * 尝试依次加载配置源：远程 -> 本地 -> 默认。成功加载任一配置源后立即回调并返回，全部失败时回调错误。
     */
    @WorkerThread
    private void fetchConfigs(@NonNull AbUserTagData abUserTagData, @Nullable ConfigCallback callback) {
        // Settings for the init fetch: a 3_000 ms timeout (fetchRemoteConfig uses 30_000), a fresh
        // random UUID key on every call, all config types and the tag "init".
        RemoteConfig remoteConfig = new RemoteConfig.Builder()
                .setTimeoutMs(3_000)
                .setKey(UUID.randomUUID().toString())
                .setEnabled(AdLog.isEnabled())
                .setSettings(ConfigType.CONFIG_TYPE_ALL)
                .setTag(FetchReason.INIT.getValue())
                .build();
        // Only the most recent exception is kept. If every processor returns null without
        // throwing, this stays null and notifyError substitutes a generic Throwable.
        Throwable lastError = null;
        // Under force-local only the test processor is tried. Otherwise the order is remote (the
        // only one given the request settings), then LocalConfigProcessor, then
        // AssetConfigProcessor.
        final List<ConfigProcessor> configProviders = LocalForceSettings.getInstance().isForceLocal()
                ? Collections.singletonList(createLocalProvider())
                : Arrays.asList(
                createRemoteProvider().setCallback(remoteConfig), createBackupProvider(), createCacheProvider());
        for (ConfigProcessor provider : configProviders) {
            try {
                final AdConfigResult result = provider.load(abUserTagData);
                // A null result means this source has nothing; the loop moves on to the next
                // provider without logging or recording an error.
                if (result != null) {
                    notifySuccess(result, callback);
                    return;
                }
            } catch (Throwable e) {
                // Catching Throwable means even Errors from one processor don't stop the fallback
                // to the next.
                lastError = e;
                AdLog.error(tag, provider.getName() + ": " + lastError.getMessage());
            }
        }
        notifyError(callback, lastError);
    }

    private void fetchAsync(@Nullable ConfigCallback callback) {
        // The tag data is taken before the hop to the background thread, so the fetch uses the
        // tags as they stood when the request was made.
        final AbUserTagData abUserTagData = AbUserTagManager.get().generaAbUserTagData();
        BackgroundExecutor.execute(() -> fetchConfigs(abUserTagData, callback));
    }

    /**
     * Single-source fetch with no fallback: a null result and an exception both end in
     * notifyError. Unlike fetchConfigs, it labels the request with the repository's init source.
     */
    @WorkerThread
    private void fetchRemoteConfig(
            @NonNull ConfigType configType, @NonNull FetchReason reason,
            @NonNull AbUserTagData abUserTagData, @Nullable ConfigCallback callback) {
        final RemoteConfig remoteConfig = new RemoteConfig.Builder()
                .setTimeoutMs(30_000)
                .setKey(UUID.randomUUID().toString())
                .setLabel(AdConfigRepository.getInstance().getInitSource())
                .setEnabled(AdLog.isEnabled())
                .setSettings(configType)
                .setTag(reason.getValue())
                .build();
        Throwable error = null;
        final ConfigProcessor provider =
                createRemoteProvider().setCallback(remoteConfig);
        try {
            final AdConfigResult result = provider.load(abUserTagData);
            if (result != null) {
                notifySuccess(result, callback);
                return;
            }
        } catch (Throwable e) {
            error = e;
        }
        notifyError(callback, error);
    }

    /**
     * The replacement Throwable is built inside the posted runnable; with a null callback the
     * outcome is still posted and then dropped.
     */
    private void notifyError(@Nullable ConfigCallback callback, @Nullable Throwable error) {
        BackgroundExecutor.runOnMainThread(() -> {
            Throwable e = error == null ? new Throwable("config get error") : error;
            if (callback != null) {
                callback.onError(e);
            }
        });
    }

    private void notifySuccess(@NonNull AdConfigResult result, @Nullable ConfigCallback callback) {
        BackgroundExecutor.runOnMainThread(() -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Only queues a task under the key "task_key_app_enter_front"; TaskScheduler decides when it
     * runs, and the body starts the fallback fetch off the calling thread.
     */
    public void refreshOnForeground(@Nullable ConfigCallback callback) {
        TaskScheduler.getInstance().addTask("task_key_app_enter_front", () -> {
            fetchAsync(callback);
        });
    }

    /**
     * A second call replaces config and abCenterHelper, which affects only processors created
     * after it.
     */
    public void init(@NonNull SdkInitConfig sdkInitConfig) {
        config = sdkInitConfig;
        abCenterHelper =
                new AbCenterHelper(sdkInitConfig.getContext(), AbCenterHelper.From.AD_SDK)
                        .setShowLog(sdkInitConfig.isShowLog());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Under force-local this returns without posting anything, so the callback gets neither
     * onSuccess nor onError.
     */
    public void updateConfig(ConfigType configType, @Nullable ConfigCallback callback, @NonNull FetchReason reason) {
        if (LocalForceSettings.getInstance().isForceLocal()) {
            AdLog.info(tag, "forceLocal not update adConfig");
            return;
        }
        final AbUserTagData abUserTagData = AbUserTagManager.get().generaAbUserTagData();
        BackgroundExecutor.execute(() -> fetchRemoteConfig(configType, reason, abUserTagData, callback));
    }

    /**
     * Private so that Holder's instance is the only one.
     */
    private AdConfigManager2() {
    }
}
