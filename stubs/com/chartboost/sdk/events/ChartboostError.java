// Stand-in for the Chartboost SDK: base of its error events; code 0 never occurs.
package com.chartboost.sdk.events;

public abstract class ChartboostError {
    private final int code;

    protected ChartboostError(int code) { this.code = code; }

    public int getCode() { return code; }

    @Override public String toString() { return getClass().getSimpleName() + "(" + code + ")"; }
}
