// Stand-in for the Chartboost SDK: starts for an app id and signature (no network) and keeps the privacy choices.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Chartboost {
    private static volatile boolean started;
    private static volatile LoggingLevel loggingLevel = LoggingLevel.NONE;
    private static final Map<String, DataUseConsent> consents = new ConcurrentHashMap<>();

    /**
     * Only non-empty strings are checked, with an immediate callback; Chartboost verifies
     * credentials with its servers first.
     */
    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        boolean ok = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        started = ok;
        callback.onStartCompleted(ok ? null : new StartError(StartError.INVALID_CREDENTIALS));
    }

    public static void setLoggingLevel(LoggingLevel level) { loggingLevel = level; }

    public static void addDataUseConsent(Context context, DataUseConsent consent) { consents.put(consent.getPrivacyStandard(), consent); }

    public static boolean isSdkStarted() { return started; }
}
