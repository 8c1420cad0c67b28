package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import ad.config.AdapterInitializer;
import app.lifecycle.AppLifecycleMonitor;

/**
 * The ad kit's view of the app: its Application, the activity on top and whether the app is in
 * the background. Foreground/background events come from the app's AppLifecycleMonitor.
 */
public class AdSdkCommon implements Application.ActivityLifecycleCallbacks {
    /** Told when the app goes to and comes back from the background, and of activity events. */
    public interface SdkStateListener extends AppLifecycleMonitor.LifecycleListener {
    }

    private static final AdSdkCommon instance = new AdSdkCommon();
    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);
    private int started;

    public static AdSdkCommon getInstance() { return instance; }

    /** Called once the kit starts; a later call with the same application does nothing. */
    public synchronized void init(Application app) {
        if (application == app || app == null) return;
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getContext() { return application; }
    public String getAppId() { return AdapterInitializer.getInstance().getAppId(); }
    public Activity getCurrentActivity() { return current.get(); }
    public boolean isInBackground() { return started == 0; }

    public void addListener(SdkStateListener listener) { AppLifecycleMonitor.addListener(listener); }

    public void addLifecycleListener(AppLifecycleMonitor.LifecycleListener listener) { AppLifecycleMonitor.addListener(listener); }

    @Override public void onActivityCreated(Activity activity, Bundle state) { current = new WeakReference<>(activity); }
    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityResumed(Activity activity) { current = new WeakReference<>(activity); }
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) { if (started > 0) started--; }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) current = new WeakReference<>(null);
    }
}
