/*
 * Builds the grt_ltv30_7d event with four chainable setters: two string currency fields and two
 * double amount fields on the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv30_7d -> 7日内IAA用户收益
 */
public class GrtLtv307d extends BaseEvent {
    public GrtLtv307d() {
        super("grt_ltv30_7d", new Bundle());
    }

    public GrtLtv307d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * Stored as a double; a repeated call overwrites the earlier amount.
     */
    public GrtLtv307d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv307d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv307d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
