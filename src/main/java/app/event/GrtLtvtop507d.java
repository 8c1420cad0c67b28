/*
 * Builds the grt_ltvtop50_7d event; four chainable setters write af_currency, af_revenue, currency
 * and value into the inherited params, the amounts as doubles.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltvtop50_7d -> 前50%用户，7日内IAA用户收益
 */
public class GrtLtvtop507d extends BaseEvent {
    public GrtLtvtop507d() {
        super("grt_ltvtop50_7d", new Bundle());
    }

    public GrtLtvtop507d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    public GrtLtvtop507d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtvtop507d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    /**
     * A later call replaces the earlier value under the same key.
     */
    public GrtLtvtop507d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
