/*
 * Static entry points that start the SDK and forward each ad call to the AdMixer singleton. init
 * sets debug, privacy and common-SDK state, passes the config to AdConfigManager2 and asks it to
 * load configuration. Only when that load succeeds does it set up the presenter, session
 * listeners, tracking and repository flags, then hand the result and the caller's callback to
 * AdMixer.applyConfig. A load failure is reported and passed to the callback on
 * BackgroundExecutor. The other methods pass straight through, so they rely on AdMixer's own
 * checks for unknown placements and unfinished startup.
 */
package ads.mixer;

import android.content.Context;
import android.view.ViewGroup;

import ads.env.AppEnvironmentInfo;
import ads.env.InitCostTracker;

import com.minovex.adsdk.core.config.model.AdConfigResult;

import ad.config.AdConfigManager2;
import ad.config.AdSessionManager;
import ad.config.AdapterInitializer;
import com.minovex.adsdk.common.AdSdkCommon;

import ads.data.AdConfigRepository;
import ads.data.AdEventReporter;

import tracking.TrackingManager;

import app.adcache.AdPresenter;

import adlistener.AdapterInitCallback;
import adlistener.AdListener2;
import ads.core.DebugConfig;
import ads.core.PrivacyConsent;

import aderror.AdError2;
import ads.util.BackgroundExecutor;
import ads.util.SdkFlags;

import java.util.UUID;

import monitor.ListenerRegistry;

public class AdApi extends DebugConfig {

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }
    public static  void destroyView(String placementId) {
        AdMixer.getInstance().destroyView(placementId);
    }
        /**
         * 初始化sdk
         */
    public static void init(SdkInitConfig config, AdapterInitCallback callback) {
            // A second init call returns here without invoking its callback, so only the first
            // caller ever hears the outcome.
            if (AdConfigManager2.getInstance().isInitialized()) {
                return;
            }

            InitCostTracker.start();
            DebugConfig.setDebugMode(config.isDebugMode());
            DebugConfig.setVerbose(config.isVerbose());
            PrivacyConsent.set(config.getPrivacyConsent());
            // The context must be an Application instance; any other Context type makes this cast
            // throw before configuration is requested.
            AdSdkCommon.getInstance().init((android.app.Application) config.getContext());
            AdapterInitializer.getInstance().setAppId(config.getAppId());
            AdConfigManager2.getInstance().init(config);
            AdConfigManager2.getInstance().refreshOnForeground(new AdConfigManager2.ConfigCallback() {
                @Override
                public void onSuccess(AdConfigResult result) {
                    // The steps below run only after a successful config load, so presenter,
                    // session and tracking setup never happen when the load fails.
                    SdkFlags.setTestMode(AppEnvironmentInfo.isTestMode());
                    AdPresenter.getInstance().setAppId(config.getAppId());
                    AdPresenter.getInstance().init();
                    AdSessionManager.getInstance().registerListeners();
                    InitCostTracker.onConfigLoaded();
                    // Success is reported to the callback from inside applyConfig, not here.
                    AdMixer.getInstance().applyConfig(result, callback);
                    TrackingManager.setAppId(config.getAppId());
                    AdConfigRepository.getInstance().setVerboseLogging(config.isVerbose());
                    AdConfigRepository.getInstance().setForceRefresh(config.isForceRefresh());
                }

                @Override
                public void onError(Throwable throwable) {
                    // With a null callback the failure is not reported at all, because the event
                    // report sits inside this check.
                    if(callback != null) {
                        BackgroundExecutor.execute(()->{
                            String msg = throwable.getMessage();
                            AdEventReporter.reportCoreInitError(1, msg);
                            callback.onError(AdError2.INIT_ERROR.withMessage(msg));
                        });
                    }
                }
            });
        }


        public static boolean isReady(String ad,String posid, String adid) {
            return AdMixer.getInstance().isReady(ad, posid, adid);
        }
        /**
         * posid is accepted but not forwarded; validity depends on the placement id alone.
         */
        public static boolean isValid(String ad,String posid) {
            return AdMixer.getInstance().isValid(ad);
        }

        public static void load(String ad) {
            AdMixer.getInstance().loadWhenReady(ad);
        }

        public static void initTracking(Context context , String appsFlyerId) {
            TrackingManager.start(context, appsFlyerId);
        }

        public static void registerListener(String ad, AdListener2 listener) {
            AdMixer.getInstance().registerListener(ad, listener);
        }

    public static void addMonitorListener(ListenerRegistry.Listener callback){
        ListenerRegistry.getInstance().add(callback);
    }

        /**
         * Despite the name this performs a show through AdMixer.show, and the returned AdUnitInfo
         * is discarded.
         */
        public static void track(String ad,String pos, String adid) {
            AdMixer.getInstance().show(ad, pos, adid);
        }



    /**
     * The AdUnitInfo from AdMixer.showBanner is discarded, so callers get no fill result here.
     */
    public static void showBanner(String ad,ViewGroup container, String pos) {
            AdMixer.getInstance().showBanner(ad, container, pos);
        }


}
