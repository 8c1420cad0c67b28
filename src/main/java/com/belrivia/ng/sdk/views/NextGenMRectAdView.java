/*
 * Adapts the shared ad view to the MRect format with its own log tag and MRect request managers.
 */
package com.belrivia.ng.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrivia.ng.sdk.api.MRectRequestManager;
import com.belrivia.ng.sdk.api.OpenRTBApiClient;
import com.belrivia.ng.sdk.api.RequestManager;
import com.belrivia.ng.sdk.models.OpenRTBAdRequestFactory;

public class NextGenMRectAdView extends NextGenAdView {

    public NextGenMRectAdView(Context context) {
        super(context);
    }

    public NextGenMRectAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextGenMRectAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NextGenMRectAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // All four constructors only forward their arguments to the matching superclass
        // constructor.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public String getLogTag() {
        // Returns "NextGenMRectAdView", taken from the class itself so it follows a rename.
        return NextGenMRectAdView.class.getSimpleName();
    }

    @Override public RequestManager getORTBRequestManager() {
        // The OpenRTB client is built from getContext(), the context this view was created with.
        return new MRectRequestManager(new OpenRTBApiClient(getContext()),
                new OpenRTBAdRequestFactory());
    }

    @Override public RequestManager getRequestManager() {
        return new MRectRequestManager();
    }
}
