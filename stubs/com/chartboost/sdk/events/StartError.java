// Stand-in for the Chartboost SDK: an error event.
package com.chartboost.sdk.events;

public class StartError extends ChartboostError {
    public static final int INVALID_CREDENTIALS = 1;

    public StartError(int code) { super(code); }
}
