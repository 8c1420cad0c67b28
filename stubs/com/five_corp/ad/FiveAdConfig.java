// Stand-in for the FiveAd (LINE Ads) SDK: the app's account settings.
package com.five_corp.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest;
    boolean soundByDefault = true;

    public FiveAdConfig(String appId) { this.appId = appId; }

    public void enableSoundByDefault(boolean on) { soundByDefault = on; }
}
