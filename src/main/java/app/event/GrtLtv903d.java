/*
 * Builds the grt_ltv90_3d event; the af_ pair and the plain currency/value pair are each stored as
 * a string plus a double, each field by its own setter returning this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv90_3d -> 3日内IAA用户收益
 */
public class GrtLtv903d extends BaseEvent {
    public GrtLtv903d() {
        super("grt_ltv90_3d", new Bundle());
    }

    public GrtLtv903d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    /**
     * Uses putDouble; the amount is kept as given, with no rounding here.
     */
    public GrtLtv903d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv903d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv903d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
