/*
 * Base load strategy that renders a banner or native ad into a caller-supplied container and
 * reloads it on a timer. showInContainer stores the container weakly, renders through loadBanner
 * and the subclass's renderAd, and schedules bannerRefreshRunnable on BackgroundExecutor; each
 * refresh renders again and reschedules with an interval chosen per ad network. Lifecycle
 * callbacks for the activity that hosts the container stop the timer and hide the container on
 * pause, restart it on resume, and tear everything down on destroy. stopBannerTimer and
 * lastBannerLoadTime together make the shown-duration report fire once per stop.
 */
package app.banner;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import adapter.AdapterRepository;

import com.minovex.adsdk.common.CosmosAdapter;

import adlistener.AdLoadListener2;

import aderror.AdError2;
import logging.AdLog;
import ads.util.BackgroundExecutor;

import ads.data.AdConfigRepository;
import ads.data.AdEventReporter;
import ads.data.AdInfo;
import ads.data.AdSessionTracker;

import java.lang.ref.WeakReference;
import java.util.UUID;

import adloading.LoadStatus;

import app.ad.strategy.BaseLoadStrategy;

public abstract class AutoRefreshBanner extends BaseLoadStrategy {
    /**
     * Interval in seconds, because startRefreshTimer multiplies it by 1000; it stays 0 until a
     * render succeeds, so startAutoRefresh before that posts a refresh with no delay.
     */
    private int autoRefreshInterval = 0;
    /**
     * Held weakly so the strategy does not keep the view or its activity alive; getContainer
     * returns null once the view is collected.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * elapsedRealtime of the last show or resume; stopRefreshTimer reports the time since then as
     * the banner duration.
     */
    private long lastBannerLoadTime;
    /**
     * Set once a stop has reported its duration, which blocks repeat reports until loadBanner or
     * startAutoRefresh clears it.
     */
    private boolean stopBannerTimer;
    /**
     * A single Runnable instance, so BackgroundExecutor.remove can cancel a pending post by
     * identity.
     */
    private final Runnable bannerRefreshRunnable = () -> AutoRefreshBanner.this.refreshStrategyAd();

    public AutoRefreshBanner(String strategyId) {
        super(strategyId);
    }

    /**
     * Tries the container's own context, then the base context of a ContextWrapper; any Throwable,
     * including a ClassCastException when the context is not a ContextWrapper, yields null.
     */
    private Activity tryGetParentActivity() {
        try {
            ViewGroup view = getContainer();
            if (view == null) {
                return null;
            }
            if ((view.getContext() instanceof Activity)) {
                return (Activity) view.getContext();
            } else if ((((ContextWrapper) view.getContext()).getBaseContext() instanceof Activity)) {
                return (Activity) ((ContextWrapper) view.getContext()).getBaseContext();
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private ViewGroup getContainer() {
        WeakReference<ViewGroup> weakReference = this.containerRef;
        if (weakReference != null && weakReference.get() != null) {
            return this.containerRef.get();
        }
        return null;
    }

    /**
     * Looks up the lowercased network name in the network mapping and reads that network's
     * interval from the ad set; a null ad, an empty mapping or an interval of 0 or less all fall
     * back to the default interval.
     */
    private int getRefreshInterval(AdInfo adInfo) {
        if (adInfo == null) {
            return getAdSet().getDefaultRefreshInterval();
        }
        String adPlacement = adInfo.getNetworkName();
        String networkName = AdConfigRepository.getInstance().getNetworkMapping().get(adPlacement.toLowerCase());
        if (TextUtils.isEmpty(networkName)) {
            return getAdSet().getDefaultRefreshInterval();
        }
        int refreshInterval = getAdSet().getRefreshInterval(networkName);
        if (refreshInterval <= 0) {
            refreshInterval = getAdSet().getDefaultRefreshInterval();
        }
        return refreshInterval;
    }

    /**
     * Tears down only when the destroyed activity is the one hosting the container.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (isSameActivity(activity)) {
            destroy();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        resetBannerRefreshStatus(activity, false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        resetBannerRefreshStatus(activity, true);
    }

    /**
     * Callbacks from other activities are ignored; once the container has been collected, no
     * non-null activity matches, so nothing happens.
     */
    private void resetBannerRefreshStatus(Activity activity, boolean show) {
        if (!isSameActivity(activity)) {
            return;
        }
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_BannerLoadApi", "resetBannerRefreshStatus : " + (show ? "startAutoRefresh" : "stopAutoRefresh"));
        }
        if (show) {
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }

    /**
     * Only load failures mark the unit LOAD_ERROR; other errors go to super alone.
     */
    @Override
    public void onAdError(String strategyId, AdLoadListener2 listener, AdError2 error) {
        super.onAdError(strategyId, listener, error);
        if (error.isLoadFailure()) {
            updateStatus(strategyId, LoadStatus.LOAD_ERROR);
        }
    }

    /**
     * When a load finishes and the container exists but is still empty, the ad is shown now; this
     * covers a showInContainer call that found no ad ready.
     */
    @Override
    public void onAdCompleted(String unitId, AdLoadListener2 listener, Bundle extra, boolean fromNativeBanner) {
        super.onAdCompleted(unitId, listener, extra, fromNativeBanner);
        if (getContainer() != null && getContainer().getChildAt(0) == null) {
            showInContainer(getContainer());
        }
    }

    /**
     * Returns null when no ad is available or renderAd throws, reporting the throw as
     * RENDER_FAILED; it clears stopBannerTimer so the next stop reports a duration again.
     */
    private AdInfo loadBanner() {
        AdInfo adInfo = findAvailableAd();
        if (adInfo == null) {
            return null;
        }

        CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        AdInfo bannerAd = null;
        try {
            stopBannerTimer = false;
            notifyBidResults(adInfo);
            bannerAd = renderAd(getContainer(), adapter, adInfo);
        } catch (Throwable t) {
            t.printStackTrace();
            notifyFinished(adInfo.getAdUnitId(), AdError2.RENDER_FAILED.withMessage(t.getMessage()));
            return null;
        }
        // Runs on the background executor only when rendering did not throw.
        BackgroundExecutor.execute(() -> reportShown(adInfo));

        return bannerAd;
    }

    /**
     * adView may be null if the container was collected; the returned AdInfo becomes loadBanner's
     * result and decides whether the refresh timer starts.
     */
    protected abstract AdInfo renderAd(ViewGroup adView, CosmosAdapter adapter, AdInfo adUnit);

    private boolean isSameActivity(Activity activity) {
        return activity == tryGetParentActivity();
    }

    private void reportShown(AdInfo adInfo) {
        updateStatus(adInfo.getAdUnitId(), LoadStatus.BANNER_SHOW);
    }

    /**
     * Container visibility acts as the running flag: an already VISIBLE container returns early,
     * so repeated resumes do not restart the timer or reset the load time.
     */
    public void startAutoRefresh() {
        ViewGroup container = getContainer();
        if (container == null) {
            return;
        }
        if (container.getVisibility() == View.VISIBLE) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        stopBannerTimer = false;
        lastBannerLoadTime = SystemClock.elapsedRealtime();
        startRefreshTimer(autoRefreshInterval);
    }

    /**
     * INVISIBLE keeps the layout space and, because it is not VISIBLE, lets a later
     * startAutoRefresh run again.
     */
    public void stopAutoRefresh() {
        stopRefreshTimer();
        ViewGroup container = getContainer();
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For example, shown at 10,000 ms and stopped at 40,000 ms reports 30,000 ms, and a second
     * stop before any restart reports nothing.
     */
    private void stopRefreshTimer() {
        if (stopBannerTimer) {
            return;
        }
        stopBannerTimer = true;
        stopRefreshAdTimer();
        long duration = Math.abs(SystemClock.elapsedRealtime() - lastBannerLoadTime);
        AdEventReporter.reportBannerDuration(this.getStrategyId(), duration);
    }

    /**
     * Removing before posting keeps at most one pending refresh; the 1000L multiplier makes the
     * delay a long, so 30 becomes 30,000 ms without int overflow.
     */
    public void startRefreshTimer(int refreshInterval) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_BannerLoadApi", "startAutoRefresh " + getStrategyId());
        }
        BackgroundExecutor.remove(bannerRefreshRunnable);
        BackgroundExecutor.postDelayed(bannerRefreshRunnable, refreshInterval * 1000L);
    }

    public void stopRefreshAdTimer() {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_BannerLoadApi", "stopAutoRefresh " + getStrategyId());
        }
        BackgroundExecutor.remove(bannerRefreshRunnable);
    }

    /**
     * Runs on BackgroundExecutor and always reschedules, even with no fill, where a null ad
     * selects the default interval so refreshing keeps going.
     */
    private void refreshStrategyAd() {
        AdInfo adInfo = loadBanner();
        AdLog.log("ADSDK_BannerLoadApi", adInfo != null ? "auto refresh to show new native banner:" +
                    adInfo.getAdUnitId() : "auto refresh fail, ad no fill");
        autoRefreshInterval = getRefreshInterval(adInfo);
        startRefreshTimer(autoRefreshInterval);
    }

    /**
     * If the container has already been collected, only super.destroy runs; otherwise the timer
     * stops and the reference is dropped, so later callbacks find no container.
     */
    @Override
    public void destroy() {
        super.destroy();
        ViewGroup container = getContainer();
        if (container == null) {
            return;
        }
        stopRefreshTimer();
        try {
            container.removeAllViews();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        containerRef = null;
    }

    /**
     * A new container gets a fresh random show ID in AdSessionTracker, while the same container
     * keeps its ID; the timer starts only when rendering returned an ad.
     */
    @Override
    public AdInfo showInContainer(ViewGroup layout) {
        lastBannerLoadTime = SystemClock.elapsedRealtime();
        if (getContainer() != layout) {
            containerRef = new WeakReference<>(layout);
            AdSessionTracker.getInstance().setAdShowId(getStrategyId(),
                    AdSessionTracker.getInstance().getPosition(getStrategyId()),
                    UUID.randomUUID().toString()
            );
        }
        AdInfo adInfo = loadBanner();
        if (adInfo != null) {
            autoRefreshInterval = getRefreshInterval(adInfo);
            startRefreshTimer(autoRefreshInterval);
        }
        return adInfo;
    }
}
