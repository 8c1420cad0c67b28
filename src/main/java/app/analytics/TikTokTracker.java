/*
 * Forwards app events to the TikTok Business SDK. init builds an SDK configuration from the app
 * id, secret, debug flag and data-sharing consent, then initialises the SDK. track turns each
 * accepted event's bundle parameters into either an ad-revenue event or a named generic event and
 * sends it. Both methods catch exceptions locally. track always calls the EventHandler superclass
 * afterwards, but init calls it only after a successful setup.
 */
package app.analytics;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.debug.Logger2;
import app.event.BaseEvent;
import loglevel.LogLevel;
import app.tracking.EventHandler;

import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTAdRevenueEvent;
import com.tiktok.appevents.base.TTBaseEvent;

import java.util.UUID;

import org.json.JSONObject;

public class TikTokTracker extends EventHandler {
    private final Context context;
    private final boolean debugMode;
    private final String ttAppId;
    /**
     * Passed to the TTConfig constructor alongside the context.
     */
    private final String appSecret;
    /**
     * When false, init switches the SDK to limited data use.
     */
    private final boolean dataSharingAllowed;

    public TikTokTracker(Context context,
                         boolean debugMode,
                         String ttAppId,
                         String appSecret,
                         boolean isDataSharingAllowed) {
        this.context = context;
        this.debugMode = debugMode;
        this.ttAppId = ttAppId;
        this.appSecret = appSecret;
        this.dataSharingAllowed = isDataSharingAllowed;
    }

    @Override
    public void track(BaseEvent event) {
        // Rejected events skip both the SDK call and super.track.
        if (!shouldTrack(event))
            return;

        try{
            BaseBundle params = event.getParams();
            // 1. Create Event
            TTBaseEvent ttEvent = null;
            // This event name selects TTAdRevenueEvent, which takes every parameter together as
            // one JSONObject instead of adding them one property at a time.
            if ("impressionLevelAdRevenue".equals(
                    event.getEventName())) {
                JSONObject jsonProperties = new JSONObject();
                if (params != null)
                    for (String key: params.keySet())
                        jsonProperties.put(key, params.get(key));

                // A random UUID with its hyphens removed gives a 32-character hex request id for
                // each ad-revenue event.
                String requestId = UUID.randomUUID()
                        .toString().replace("-", "").toLowerCase();
                ttEvent = TTAdRevenueEvent
                        .newBuilder(jsonProperties, requestId).build();
            }
            else{
                // Any other event keeps its own name, and each bundle entry is copied in as a
                // property.
                TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(event.getEventName());
                if (params != null)
                    for(String key: params.keySet())
                        builder.addProperty(key, params.get(key));
                ttEvent = builder.build();
            }

            if (Logger2.isLoggingEnabled())
                Logger2.log(LogLevel.INFO, "TikTokAnalyze TT params: " +
                        "eventName: " + ttEvent.eventName + ", " +
                        "properties: " + ttEvent.properties);

            // 2. Send Event
            TikTokBusinessSdk.trackTTEvent(ttEvent);
        }
        catch (Exception ex){ex.printStackTrace();}

        // Still runs after a failed send, because the catch above swallows the exception, so the
        // superclass sees every accepted event.
        if (Logger2.isLoggingEnabled())
            Logger2.logEvent(LogLevel.INFO, getProviderName(), event);
        super.track(event);
    }

    @Override
    public String getProviderName() {
        return TrackerType.TIKTOK.getValue();
    }

    @Override
    public void init() {
        try {
            // A missing id, secret or context logs an error and returns before the SDK or
            // super.init is touched.
            if (TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(appSecret) || context == null) {
                Logger2.log(LogLevel.ERROR,
                        "TikTokBusinessSdk init failed, please check your appId and secret");
                return;
            }
            // Turns off the SDK's automatic retention logging, automatic in-app purchase tracking
            // and enhanced data postback events.
            final TikTokBusinessSdk.TTConfig ttConfig =
                    new TikTokBusinessSdk.TTConfig(context, appSecret)
                            .disableRetentionLogging()
                            .disableAutoIapTrack()
                            .disableAutoEnhancedDataPostbackEvent();

            // The package name is used as the app id, while ttAppId is set separately as the
            // TikTok app id.
            ttConfig.setAppId(context.getPackageName());
            ttConfig.setTTAppId(ttAppId);

            if(debugMode)
                ttConfig.openDebugMode();

            if (!dataSharingAllowed) {
                Logger2.log(LogLevel.INFO, "TikTokBusinessSdk enable LDU");
                ttConfig.enableLimitedDataUse();
            }

            // The SDK's verbosity follows the app's own logging switch.
            if (Logger2.isLoggingEnabled())
                ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG);

            // Init sdk
            TikTokBusinessSdk.initializeSdk(ttConfig);

            // Reached only when initializeSdk returns without throwing.
            super.init();
        }
        catch (Exception ex){ex.printStackTrace();}
    }
}
