/*
 * Builds the grt_ltv25_1d event; its two chainable setters put a currency string and a double
 * value into the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv25_1d -> 1日内IAA用户收益
 */
public class GrtLtv251d extends BaseEvent {
    public GrtLtv251d() {
        super("grt_ltv25_1d", new Bundle());
    }

    public GrtLtv251d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv251d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
