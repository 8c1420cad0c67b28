package com.minovex.adsdk.inhouse;

import android.app.Application;

/** Options the in-house mediation was started with. */
public class AdOptions {
    private final Application application;

    public AdOptions(Application application) { this.application = application; }

    public Application getApplication() { return application; }
}
