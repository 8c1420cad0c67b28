/*
 * Builds the grt_ltv90_7d event with a fresh Bundle; setters add af_currency and currency as
 * strings and af_revenue and value as doubles.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv90_7d -> 7日内IAA用户收益
 */
public class GrtLtv907d extends BaseEvent {
    public GrtLtv907d() {
        super("grt_ltv90_7d", new Bundle());
    }

    public GrtLtv907d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    public GrtLtv907d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv907d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    /**
     * Returns this so setCurrency and setValue can be chained in either order.
     */
    public GrtLtv907d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
