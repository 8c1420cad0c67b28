// Stand-in for the PubMatic OpenWrap SDK: starts for any config with a publisher id and a profile; no network.
package com.pubmatic.sdk.common;

import android.content.Context;

import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenWrapSDK {
    private static volatile POBApplicationInfo applicationInfo;
    /**
     * Stored but read nowhere in this stub, while the real SDK sends the COPPA flag with its bid
     * requests.
     */
    private static volatile boolean coppa;
    private static final List<POBExternalUserId> externalUserIds = new CopyOnWriteArrayList<>();
    private static volatile OpenWrapSDKConfig config;

    public static void setApplicationInfo(POBApplicationInfo info) { applicationInfo = info; }

    public static void setCoppa(boolean on) { coppa = on; }

    public static void addExternalUserId(POBExternalUserId id) { externalUserIds.add(id); }

    public static void initialize(Context context, OpenWrapSDKConfig cfg, OpenWrapSDKInitializer.Listener listener) {
        if (cfg == null || cfg.publisherId == null || cfg.publisherId.isEmpty() || cfg.profileIds == null || cfg.profileIds.isEmpty()
                || cfg.profileIds.get(0) == null || cfg.profileIds.get(0) <= 0) {
            listener.onFailure(new POBError(POBError.INVALID_CONFIG, "publisher id or profile id missing"));
            return;
        }
        config = cfg;
        listener.onSuccess();
    }

    static boolean isInitialized() { return config != null; }
}
