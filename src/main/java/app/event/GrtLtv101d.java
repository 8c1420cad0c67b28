/*
 * Builds the grt_ltv10_1d event with two chainable parameters: currency as a string and value as a
 * double, both written to the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv10_1d -> 1日内IAA用户收益
 */
public class GrtLtv101d extends BaseEvent {
    public GrtLtv101d() {
        super("grt_ltv10_1d", new Bundle());
    }

    public GrtLtv101d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv101d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
