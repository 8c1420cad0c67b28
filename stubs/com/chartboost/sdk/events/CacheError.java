// Stand-in for the Chartboost SDK: an error event.
package com.chartboost.sdk.events;

public class CacheError extends ChartboostError {
    public static final int NO_AD_FOUND = 1;
    public static final int SESSION_NOT_STARTED = 2;

    public CacheError(int code) { super(code); }
}
