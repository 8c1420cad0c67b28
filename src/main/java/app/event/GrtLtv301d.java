/*
 * Builds the grt_ltv30_1d event; setCurrency writes a string and setValue a double into the
 * inherited params, both returning this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv30_1d -> 1日内IAA用户收益
 */
public class GrtLtv301d extends BaseEvent {
    public GrtLtv301d() {
        super("grt_ltv30_1d", new Bundle());
    }

    public GrtLtv301d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv301d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
