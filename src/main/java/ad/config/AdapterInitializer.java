/*
 * One process-wide holder of the adapters' app id; the context and application both come from the
 * ad kit's common singleton.
 */
package ad.config;

import android.app.Application;
import android.content.Context;

import com.minovex.adsdk.common.AdSdkCommon;

/** The app id and application the mediation adapters are initialised with. */
public class AdapterInitializer {
    private static final AdapterInitializer instance = new AdapterInitializer();
    /**
     * Volatile, so an id set on one thread is seen by readers on others.
     */
    private volatile String appId;

    public static AdapterInitializer getInstance() { return instance; }

    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    public Context getContext() { return AdSdkCommon.getInstance().getContext(); }
    public Application getApplication() { return AdSdkCommon.getInstance().getContext(); }
}
