/*
 * Base class for one ad network integration, made of overridable hooks the caller invokes by
 * placement id (pid). Subclasses must implement getName, isReady and getAdInfo. Every other hook
 * defaults to a no-op, true or null, so a subclass overrides only what its network supports. Load
 * and show calls report back through one of two nested interfaces: AdCallback for the pid-based
 * methods, AdStateListener for the AdRequest2-based ones. It also receives app lifecycle events,
 * with every callback empty by default.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import app.lifecycle.AppLifecycleMonitor;

import ads.core.AdHeight;
import adlistener.AdapterInitCallback;
import adlistener.AdLoadListener2;
import adlistener.AdRequest2;
import aderror.AdError2;

import java.util.Map;

public abstract class CosmosAdapter implements AppLifecycleMonitor.LifecycleListener {

    public abstract String getName();

    // region AdSdk interfaces

    public void onAdRequested(String pid) {}

    /**
     * isAutoLoad, isCacheEnabled, isAdAllowed and canLoadAd all default to true, so an adapter
     * that overrides none of them permits everything.
     */
    public boolean isAutoLoad() {
        return true;
    }

    public boolean isCacheEnabled() {
        return true;
    }

    public abstract boolean isReady(String pid);

    public boolean isAdAllowed(String pid) {
        return true;
    }

    public abstract Bundle getAdInfo(String pid);

    /**
     * Returns null unless overridden, so a subclass that provides no extras yields no Bundle at
     * all.
     */
    public Bundle getExtras(String pid) {
        return null;
    }

    public void updateConfig(Map<String, Object> params) {}

    /**
     * These pid-based methods report through AdCallback; the AdRequest2 overloads further down
     * report through AdStateListener instead.
     */
    public void loadInterstitial(String pid, AdCallback callback) {}

    public void showInterstitial(String pid, AdCallback callback) {}

    public void showRewarded(String pid, AdCallback callback) {}

    public void showBanner(String pid, ViewGroup container, AdCallback callback) {}

    public void showNative(String pid, ViewGroup container, int maxWidth, AdCallback callback) {}

    public void onAdDestroyed(AdRequest2 adRequest, AdStateListener listener) {}

    public void loadInterstitial(AdRequest2 adRequest, AdStateListener listener) {}

    public void loadNativeAd(AdRequest2 adRequest, AdStateListener listener) {}

    public void reportRevenue(String pid, String platform, double revenue) {}

    public void onPlacementError(String pid) {}

    // endregion

    // region Lifecycle callbacks

    @Override
    public void onBackground() {}

    /**
     * Empty lifecycle overrides let subclasses react to foreground, background or activity changes
     * only where needed.
     */
    @Override
    public void onBackToForeground() {}

    @Override
    public void onActivityCreated(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    // endregion

    public void loadRewarded(AdRequest2 adRequest, AdStateListener listener) {}

    public void loadBannerAd(AdRequest2 adRequest, AdHeight adHeight, AdStateListener listener) {}

    /**
     * The default body does nothing, so adapterInitCallback is never called unless a subclass
     * overrides this.
     */
    public void initAdapter(
            Application app,
            String version,
            Map<String, Object> initParams,
            AdapterInitCallback adapterInitCallback) {}

    public boolean canLoadAd(String pid) {
        return true;
    }

    /**
     * Reports the progress of a loaded ad; in onAdCompleted, isSkipped tells whether the ad ended
     * by being skipped.
     */
    public interface AdStateListener {
        void onAdError(String pid, AdLoadListener2 adLoadListener2, AdError2 adError2);

        void onAdProgress(String pid, AdLoadListener2 adLoadListener2, long progress);

        void onAdCompleted(
                String pid, AdLoadListener2 adLoadListener2, Bundle bundle, boolean isSkipped);

        void onAdDismissed(String pid, AdLoadListener2 adLoadListener2);
    }

    public interface AdCallback {
        void onAdLoaded(String pid, AdLoadListener2 adLoadListener2, Bundle bundle);

        void onAdImpression(String pid, AdLoadListener2 adLoadListener2, Bundle bundle);

        void onAdClicked(String pid, AdLoadListener2 adLoadListener2, Bundle bundle);

        void onAdClosed(String pid, AdLoadListener2 adLoadListener2, Bundle bundle);

        void onAdFailed(String pid, AdLoadListener2 adLoadListener2, AdError2 adError, Bundle bundle);

        void onAdRewarded(String pid, AdLoadListener2 adLoadListener2, boolean isVerified, Bundle bundle);
    }
}
