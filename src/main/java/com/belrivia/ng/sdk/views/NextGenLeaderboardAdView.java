/*
 * Adapts the shared ad view to the leaderboard format: it names its log tag and hands out
 * leaderboard request managers, either wired to an OpenRTB client or built bare.
 */
package com.belrivia.ng.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrivia.ng.sdk.api.LeaderboardRequestManager;
import com.belrivia.ng.sdk.api.OpenRTBApiClient;
import com.belrivia.ng.sdk.api.RequestManager;
import com.belrivia.ng.sdk.models.OpenRTBAdRequestFactory;

public class NextGenLeaderboardAdView extends NextGenAdView {

    public NextGenLeaderboardAdView(Context context) {
        super(context);
    }

    /**
     * Android's layout inflater calls this two-argument form when the view is declared in XML.
     */
    public NextGenLeaderboardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextGenLeaderboardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NextGenLeaderboardAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public String getLogTag() {
        return NextGenLeaderboardAdView.class.getSimpleName();
    }

    @Override public RequestManager getORTBRequestManager() {
        // A new client, factory and manager are created on every call, so repeated calls never
        // share one instance.
        return new LeaderboardRequestManager(new OpenRTBApiClient(getContext()),
                new OpenRTBAdRequestFactory());    }

    @Override public RequestManager getRequestManager() {
        return new LeaderboardRequestManager();
    }
}
