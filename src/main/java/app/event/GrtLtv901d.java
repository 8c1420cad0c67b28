/*
 * Builds the grt_ltv90_1d event; it holds a currency string and a double value, each set through a
 * chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv90_1d -> 1日内IAA用户收益
 */
public class GrtLtv901d extends BaseEvent {
    public GrtLtv901d() {
        super("grt_ltv90_1d", new Bundle());
    }

    public GrtLtv901d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv901d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
