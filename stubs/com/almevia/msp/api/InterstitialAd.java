// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import android.app.Activity;
import android.view.View;

public interface InterstitialAd extends MSPAd {
    void show(Activity activity);

    /** Called when the user taps the ad's feedback button. */
    void setOnAdFeedbackListener(View.OnClickListener listener);
}
