// Stand-in for the Chartboost SDK: an error event.
package com.chartboost.sdk.events;

public class ShowError extends ChartboostError {
    public static final int NO_CACHED_AD = 1;
    public static final int SESSION_NOT_STARTED = 2;

    public ShowError(int code) { super(code); }
}
