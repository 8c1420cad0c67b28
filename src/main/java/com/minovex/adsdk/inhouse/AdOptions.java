package com.minovex.adsdk.inhouse;

import android.app.Application;

/** Options the in-house mediation was started with. */
public class AdOptions {
    private final Application application;
    private final boolean testMode;
    private final boolean mute;

    public AdOptions(Application application) { this(application, false, false); }

    public AdOptions(Application application, boolean testMode, boolean mute) {
        this.application = application;
        this.testMode = testMode;
        this.mute = mute;
    }


    public Application getApplication() { return application; }
    /** Networks serve test ads. */
    public boolean isTestMode() { return testMode; }
    /** Video ads start muted. */
    public boolean isMute() { return mute; }
    /** Test requests also carry the networks' debug state. */
    public boolean isDebug() { return testMode; }
    /** Whether the app is directed at children (COPPA); no option for it is given, so it is not. */
    public boolean isCoppa() { return false; }
    /** No GDPR consent is given to this SDK, so ads are not personalised under GDPR. */
    public boolean isGDPRConsent() { return false; }
    /** No US-privacy choice is given to this SDK, so the sale of data is not agreed. */
    public boolean isUSPrivacyAgreed() { return false; }
    /** IAB US-privacy string; "1---" (not applicable) as no US-privacy choice is given to this SDK. */
    public String getCCPAString() { return "1---"; }
}
