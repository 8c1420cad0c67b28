/*
 * Builds the grt_ltv100_7d revenue event; af_currency and currency are strings, af_revenue and
 * value are doubles, all set by chainable setters on the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv100_7d -> 7日内IAA用户收益
 */
public class GrtLtv1007d extends BaseEvent {
    public GrtLtv1007d() {
        super("grt_ltv100_7d", new Bundle());
    }

    public GrtLtv1007d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    public GrtLtv1007d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv1007d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    /**
     * Independent of setAfRevenue; each key is filled only by its own setter.
     */
    public GrtLtv1007d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
