/*
 * Builds the grt_ltvtop70_7d event with a new Bundle; string setters hold the two currency fields
 * and double setters the two amounts.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltvtop70_7d -> 前70%用户，7日内IAA用户收益
 */
public class GrtLtvtop707d extends BaseEvent {
    public GrtLtvtop707d() {
        super("grt_ltvtop70_7d", new Bundle());
    }

    public GrtLtvtop707d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * Stored via putDouble and returns this for further chaining.
     */
    public GrtLtvtop707d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtvtop707d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtvtop707d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
