// Stand-in for the FiveAd (LINE Ads) SDK: a rewarded video; showing it plays to the end, grants the reward and closes (no screen).
package com.five_corp.ad;

public class FiveAdVideoReward {
    public final String slotId;
    private FiveAdVideoRewardEventListener listener;
    private boolean shown;

    FiveAdVideoReward(String slotId) { this.slotId = slotId; }

    public void setEventListener(FiveAdVideoRewardEventListener listener) { this.listener = listener; }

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
        listener.onPlay(this);
        listener.onViewThrough(this);
        listener.onReward(this);
        listener.onFullScreenClose(this);
    }
}
