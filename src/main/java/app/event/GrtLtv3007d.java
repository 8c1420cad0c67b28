/*
 * Builds the grt_ltv300_7d event with a fresh Bundle; four chainable setters fill two currency
 * strings and two double amounts in the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv300_7d -> 7日内IAA用户收益
 */
public class GrtLtv3007d extends BaseEvent {
    public GrtLtv3007d() {
        super("grt_ltv300_7d", new Bundle());
    }

    public GrtLtv3007d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * A double via putDouble; the currency for this amount is set separately through
     * setAfCurrency.
     */
    public GrtLtv3007d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv3007d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv3007d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
