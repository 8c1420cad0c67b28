/*
 * Keeps one mediation Adapter per ad Platform, creates it by reflection and initializes it once.
 * Callers first register platforms with addSupportedPlatforms. instantiateAdapters then builds an
 * adapter for each registered platform that has no entry in the map yet. Later, prepareAdapter
 * looks up a unit's adapter, marks it initialized and schedules its init on either the main thread
 * or the core thread. The three collections are shared state in a single lazily created instance;
 * putAdapter and prepareAdapter are synchronized.
 */
package mediation;

import com.minovex.adsdk.inhouse.LiteAdSDK;
import com.minovex.adsdk.inhouse.core.Platform;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.config.model.NetworkConfig;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.adapter.Adapter;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import placement.AdUnitStore;

import tracking.AdErrorReporter;
import logging.Logger2;

public class AdapterManager {

    private final Map<Platform, Adapter> adaptersByPlatform = new HashMap<>();

    private final Set<Platform> supportedPlatforms = new HashSet<>();

    private final Set<Adapter> initializedAdapters = new HashSet<>();

    private Adapter createAdapter(Platform platform) {
        // The class name is built from the platform's name and class prefix under the mediation
        // package; for example, name "x" with prefix "X" gives ...mediation.x.XAdapter.
        String className = "com.minovex.adsdk.inhouse.mediation." + platform.getName() + "." + platform.getClassPrefix() + "Adapter";
        try {
            Class<? extends Adapter> adapterClass = (Class<? extends Adapter>) Class.forName(className);
            // Needs an accessible no-argument constructor. Any failure (missing class, bad cast,
            // instantiation error) is logged as "not found" and null is returned.
            return adapterClass.newInstance();
        } catch (Exception e) {
            Logger2.error("AdapterManager", "createAdapter fail : " + className + " not found.");
        }
        return null;
    }

    private static void initAdapter(
            AdUnitStore adUnitStore, AdUnit adUnit, Adapter adapter, String accountId, NetworkConfig config) {
        // Without a network config the adapter gets an empty extras map, and prepareAdapter passes
        // an empty account id.
        Map<String, String> extra = config != null ? config.getExtras() : new HashMap<>();
        // An init error is only logged and reported; the adapter stays in initializedAdapters, so
        // it is never initialized again.
        adapter.init(
                LiteAdSDK.getOptions().getApplication(),
                LiteAdSDK.getOptions(),
                accountId,
                extra,
                new IInitListener() {
                    @Override
                    public void onError(AdError e) {
                        Logger2.info("AdapterManager", "init error : " + adUnit.getNetworkName() + ",error:" + e.getErrorMessage());
                        AdErrorReporter.reportError(adUnitStore, adUnit, String.valueOf(e.getCode()), e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.info("AdapterManager", "init success : " + adUnit.getNetworkName());
                    }
                });
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization ensures there is one instance.
     */
    private static class SingletonHolder {
        private static final AdapterManager INSTANCE = new AdapterManager();

        static AdapterManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdapterManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private synchronized void putAdapter(Platform platform, Adapter adapter) {
        // The first adapter stored for a platform wins, and later puts are ignored. A null from
        // createAdapter is stored as well, so instantiateAdapters skips that platform from then
        // on.
        if (!adaptersByPlatform.containsKey(platform)) {
            adaptersByPlatform.put(platform, adapter);
        }
    }

    public void addSupportedPlatforms(Set<Platform> platforms) {
        supportedPlatforms.addAll(platforms);
    }

    public Adapter getAdapter(Platform platform) {
        return adaptersByPlatform.get(platform);
    }

    public Adapter getAdapterByName(String name) {
        return adaptersByPlatform.get(Platform.fromValue(name));
    }

    public synchronized Adapter prepareAdapter(AdUnitStore adUnitStore, AdUnit adUnit) {
        NetworkConfig config = adUnitStore.getNetworkConfig(adUnit.getNetworkName());
        String accountId = config != null ? config.getAccountId() : "";
        final Adapter adapter = getAdapter(adUnit.getPlatform());
        // Null if the platform was never instantiated or its reflective creation failed.
        if (adapter == null) {
            return null;
        }

        // 检查此适配器是否已被初始化，如果是则直接返回
        if (initializedAdapters.contains(adapter)) {
            return adapter;
        }
        // 将适配器添加到初始化集合中，以避免重复初始化
        initializedAdapters.add(adapter);

        // The adapter is already marked before init runs, so repeated or concurrent calls return
        // it at once while initialization may still be pending.
        try {
            // 定义一个用于初始化适配器的任务
            Runnable initTask = () -> initAdapter(adUnitStore, adUnit, adapter, accountId, config);

            // 如果适配器要求在主线程运行初始化
            if (adapter.runInitOnMainThread()) {
                // 抛出任务到主线程执行
                TaskDispatcher.get().runTaskOnMainThread(initTask);
            } else {
                // 抛出任务到核心线程执行
                TaskDispatcher.get().runTaskOnCoreThread(initTask);
            }
            // 返回准备好的适配器
            return adapter;
        } catch (Exception e) {
            // Reached if checking the thread preference or dispatching throws. The adapter stays
            // marked as initialized, but this call returns null.
            e.printStackTrace();
        }
        return null;
    }

    public void instantiateAdapters() {
        if (supportedPlatforms.isEmpty()) {
            Logger2.warn("AdapterManager", "instantiateAdapters : no support platform found!");
            return;
        }
        // Loops over a copy of the supported set. Platforms that are already mapped, including
        // those stored as null, are skipped.
        for (Platform platform : new HashSet<>(supportedPlatforms)) {
            if (adaptersByPlatform.containsKey(platform)) {
                continue;
            }

            Adapter adapter = createAdapter(platform);
            putAdapter(platform, adapter);
        }
    }
}
