// Stand-in for the Chartboost SDK: a full-screen ad: cache() fills at once while the SDK is started (no network); show() plays it through and dismisses it (no screen).
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

abstract class FullScreen implements Ad {
    private final String location;
    private final AdCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean cached;

    FullScreen(String location, AdCallback callback) {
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
     * All events, dismiss included, fire synchronously inside show(); the Chartboost SDK opens a
     * full-screen activity and reports them later as the ad plays and is closed.
     */
    @Override
    public void show() {
        ShowEvent event = new ShowEvent(this);
        callback.onAdRequestedToShow(event);
        if (!cached) {
            callback.onAdShown(event, new ShowError(ShowError.NO_CACHED_AD));
            return;
        }
        cached = false;
        callback.onAdShown(event, null);
        callback.onImpressionRecorded(new ImpressionEvent(this));
        completed();
    }

    /** The ad played to its end and was closed. */
    abstract void completed();

    @Override public void clearCache() { cached = false; }
}
