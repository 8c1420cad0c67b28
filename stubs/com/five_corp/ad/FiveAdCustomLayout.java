// Stand-in for the FiveAd (LINE Ads) SDK: a banner view; it counts an impression once it is on screen.
package com.five_corp.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout {
    public final String slotId;
    private FiveAdCustomLayoutEventListener listener;

    FiveAdCustomLayout(Context context, String slotId) {
        super(context);
        this.slotId = slotId;
    }

    public void setEventListener(FiveAdCustomLayoutEventListener listener) { this.listener = listener; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onImpression(this);
    }
}
