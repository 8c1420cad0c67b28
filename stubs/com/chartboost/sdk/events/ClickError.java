// Stand-in for the Chartboost SDK: an error event.
package com.chartboost.sdk.events;

public class ClickError extends ChartboostError {
    public static final int URI_INVALID = 1;

    public ClickError(int code) { super(code); }
}
