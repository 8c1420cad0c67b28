// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

import android.app.Activity;

public interface InterstitialAd extends MSPAd {
    void show(Activity activity);
}
