/*
 * Builds the grt_ltvtop30_7d event; it stores two currency strings and two double amounts in the
 * inherited params, each through a chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltvtop30_7d -> 前30%用户，7日内IAA用户收益
 */
public class GrtLtvtop307d extends BaseEvent {
    public GrtLtvtop307d() {
        super("grt_ltvtop30_7d", new Bundle());
    }

    public GrtLtvtop307d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * The amount is a double; its currency is a separate string set by setAfCurrency.
     */
    public GrtLtvtop307d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtvtop307d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtvtop307d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
