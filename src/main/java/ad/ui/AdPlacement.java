/*
 * Wraps one ad placement as a listener that AdModule holds under the placement id. The constructor
 * registers it, showBanner and show register it again before showing, and release clears it. Each
 * listener callback logs, then passes a status code to reportStatus, which does nothing here and
 * is meant for subclasses. The codes are: show request 1, loaded 2, load failed 4, displayed 5,
 * closed 6, clicked 8. requestId is shared state that goes to the readiness, show and event calls.
 * Users who bought ad removal get no timing events or reward acts.
 */
package ad.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import ad.AdGrtAnalyzer;
import ad.AdManager;
import ad.AdType;
import adlistener.AdListener2;
import aderror.AdError2;
import debug.DebugConfig;
import app.event.AdShowTimingAct;
import app.event.AdShowTimingEvent;
import app.extensions.DisposeExtKt;
import app.log.Log;
import modules.AdModule;
import purchase.PurchaseHelper;

public class AdPlacement extends AdListener2 {

    public String placementId;
    public String sourceId;

    /**
     * It is private and assigned only here, so every log line uses AdType.nameOf(0).
     */
    private int adType = 0;
    public String requestId;

    /**
     * Set after the first reportEvent send. From then on, each report replaces requestId before it
     * builds the event.
     */
    private boolean eventReported = false;

    protected AdPlacement(String placementId,String source) {
        this.placementId = placementId;
        this.sourceId = source;
        // The request id starts as the value returned by AdModule.getAdSdkVersion, and reportEvent
        // later renews it the same way.
        this.requestId = AdModule.getAdSdkVersion();

        Log.error(null, "[adui] placementId:" + placementId + " setADListener");
        AdModule.setAdListener(placementId, this);
    }

    public static void loadAd(String placementId) {
        Log.error(null, "[adui] LoadAD: " + placementId);
        AdModule.loadAd(placementId);
    }

    /**
     * Returns false without asking AdModule while consent is not granted. With checkShowCache true
     * it asks isAdShown, passing the request id; otherwise it asks isAdReady with only the id and
     * source.
     */
    private static boolean checkReady(String id, boolean checkShowCache, String source, String requestId) {
        if (!AdManager.INSTANCE.isConsentGranted()) {
            return false;
        }
        if (checkShowCache) {
            return AdModule.isAdShown(id, source, requestId);
        } else {
            return AdModule.isAdReady(id, source);
        }
    }

    @Override
    public void onAdDisplayed(String platform) {
        super.onAdDisplayed(platform);
        Log.error("[adui] ", AdType.nameOf(adType), platform);
        reportStatus(5, platform);

    }

    @Override
    public void onAdClosed(String platform) {
        super.onAdClosed(platform);
        Log.error("[adui] ", "OnAdClosed", AdType.nameOf(adType), platform);
        reportStatus(6, platform);
        AdGrtAnalyzer.INSTANCE.scheduleDay7LtvUpdate();
    }

    @Override
    public void onAdLoaded(String platform) {
        super.onAdLoaded(platform);
        Log.error(null, "[adui] onADLoaded: " + AdType.nameOf(adType) + "  platform:" + platform);
        reportStatus(2, platform);
    }

    @Override
    public void onAdClicked(String platform) {
        super.onAdClicked(platform);
        Log.error("[adui] ", AdType.nameOf(adType), platform);
        reportStatus(8, platform);
    }

    @Override
    public void onAdLoadFailed(String platform, AdError2 error) {
        super.onAdLoadFailed(platform, error);
        if (error != null) {
            Log.error("[adui] ", AdType.nameOf(adType), platform, error.getMessage());
        }
        // A load failure reports status 4 with an empty platform name, and the error is logged
        // only when it is non-null.
        reportStatus(4, "");
    }

    @Override
    public void onRewardedVideoCompleted(String platform) {
        super.onRewardedVideoCompleted(platform);
        Log.error(null, "[adui] onRewardedVideoCompleted: " + AdType.nameOf(adType) + "  platform:" + platform);
    }

    // Hook for subclasses; each listener callback passes its own status code.
    public void reportStatus(int status, String platformName) {
    }

    public void reportEvent(String placementType) {
        if (PurchaseHelper.Companion.getInstance().hasRemoveAd()) {
            return;
        }
        // Every report after the first one gets a fresh id.
        if (eventReported) {
            // Example: the first call sends the constructor's id. The second call first fetches a
            // new id, and that id is then used by later readiness checks and show calls.
            requestId = AdModule.getAdSdkVersion();
        }
        final AdShowTimingEvent event = new AdShowTimingEvent()
            .setAdShowId(requestId)
            .setPlacement(placementId)
            .setPlacementType(placementType)
            .setPosition(sourceId);

        DisposeExtKt.send(event);
        eventReported = true;
    }

    /**
     * The readiness check runs before the debug check. So it is still evaluated even when debug
     * floating support forces false.
     */
    public boolean tryShow(boolean checkShowCache) {
        boolean success = checkReady(placementId, checkShowCache, sourceId, requestId);
        if (DebugConfig.INSTANCE.isDebugFloatingSupported()) {
            return false;
        }
        Log.error(null, "[adui] TryToShowAD type = " + AdType.nameOf(adType) + ", id = " + placementId + ", isReady: " + success);
        return success;
    }

    /**
     * Unregisters by setting a null listener. Only for the placement id banner01 does it also call
     * setAdUnitConfig.
     */
    public void release() {
        AdModule.setAdListener(placementId, null);
        if (TextUtils.equals("banner01", placementId)) {
            AdModule.setAdUnitConfig(placementId);
        }
    }

    public void show() {
        showBanner(null);
    }

    /**
     * Status 1 is reported before the listener is registered again. With a container, the ad is
     * shown as a banner inside it. With null, which is the show path, it records a reward-ad show
     * in the analyzer and reports through AdModule with the current requestId.
     */
    public void showBanner(ViewGroup container) {
        reportStatus(1, "");
        AdModule.setAdListener(placementId, this);
        if (container != null) {
            AdModule.showBanner(placementId, container, sourceId);
        } else {
            AdGrtAnalyzer.INSTANCE.onRewardAdShown();
            AdModule.reportAdEvent(placementId, sourceId, requestId);
        }
    }

    /**
     * Unlike reportEvent, this does not renew requestId. The act carries the id of the latest
     * event report, and its placement type is fixed to reward.
     */
    public void reportReward(String type) {
        if (PurchaseHelper.Companion.getInstance().hasRemoveAd()) {
            return;
        }
        final AdShowTimingAct event = new AdShowTimingAct()
                .setAdShowId(requestId)
                .setPlacement(placementId)
                .setPlacementType("reward")
                .setPosition(sourceId)
                .setActName(type);
        DisposeExtKt.send(event);
    }
}
