/*
 * Builds the grt_ltv25_3d event; it carries af_currency and currency as strings and af_revenue and
 * value as doubles, each set by its own chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv25_3d -> 3日内IAA用户收益
 */
public class GrtLtv253d extends BaseEvent {
    public GrtLtv253d() {
        super("grt_ltv25_3d", new Bundle());
    }

    public GrtLtv253d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * Stores a double; calling again replaces the earlier af_revenue.
     */
    public GrtLtv253d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv253d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv253d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
