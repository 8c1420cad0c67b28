// Stand-in for the Chartboost SDK: a banner view; cache() fills at once while the SDK is started (no network), show() records the impression.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public class Banner extends FrameLayout implements Ad {
    public enum BannerSize { STANDARD, MEDIUM, LEADERBOARD }

    private final String location;
    private final BannerCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean cached;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.location = location;
        this.callback = callback;
    }

    @Override public String getLocation() { return location; }

    @Override
    public void cache() {
        main.post(() -> {
            if (!Chartboost.isSdkStarted()) {
                callback.onAdLoaded(new CacheEvent(this), new CacheError(CacheError.SESSION_NOT_STARTED));
            } else if (location == null || location.isEmpty()) {
                callback.onAdLoaded(new CacheEvent(this), new CacheError(CacheError.NO_AD_FOUND));
            } else {
                cached = true;
                callback.onAdLoaded(new CacheEvent(this), null);
            }
        });
    }

    /**
     * No creative is put into the view here; only the show and impression are reported, whereas
     * the Chartboost banner displays the cached ad.
     */
    @Override
    public void show() {
        ShowEvent event = new ShowEvent(this);
        callback.onAdRequestedToShow(event);
        if (!cached) {
            callback.onAdShown(event, new ShowError(ShowError.NO_CACHED_AD));
            return;
        }
        callback.onAdShown(event, null);
        callback.onImpressionRecorded(new ImpressionEvent(this));
    }

    @Override public void clearCache() { cached = false; }

    public void detach() {
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).removeView(this);
    }
}
