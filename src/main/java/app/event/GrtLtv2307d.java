/*
 * Builds the grt_ltv230_7d event; setCurrency stores a string and setValue a double, each
 * returning this, with no af_ keys.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv230_7d -> 7日内IAA用户收益
 */
public class GrtLtv2307d extends BaseEvent {
    public GrtLtv2307d() {
        super("grt_ltv230_7d", new Bundle());
    }

    public GrtLtv2307d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv2307d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
