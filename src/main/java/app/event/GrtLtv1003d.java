/*
 * Builds the grt_ltv100_3d revenue event; setters store two currency strings and two revenue
 * doubles, af_currency/af_revenue and currency/value, in the inherited params, each returning
 * this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv100_3d -> 3日内IAA用户收益
 */
public class GrtLtv1003d extends BaseEvent {
    public GrtLtv1003d() {
        super("grt_ltv100_3d", new Bundle());
    }

    public GrtLtv1003d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * Stored with putDouble, so fractional amounts are kept.
     */
    public GrtLtv1003d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv1003d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv1003d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
