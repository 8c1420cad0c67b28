// Stand-in for the FiveAd (LINE Ads) SDK: an interstitial; showing it opens, counts an impression and closes it (no screen).
package com.five_corp.ad;

public class FiveAdInterstitial {
    public final String slotId;
    private FiveAdInterstitialEventListener listener;
    private boolean shown;

    FiveAdInterstitial(String slotId) { this.slotId = slotId; }

    public void setEventListener(FiveAdInterstitialEventListener listener) { this.listener = listener; }

    /** An ad shows once; a second show reports INVALID_STATE. */
    public void showAd() {
        if (listener == null) return;
        if (shown) {
            listener.onViewError(this, FiveAdErrorCode.INVALID_STATE);
            return;
        }
        shown = true;
        listener.onFullScreenOpen(this);
        listener.onImpression(this);
        listener.onFullScreenClose(this);
    }
}
