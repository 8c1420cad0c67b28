/*
 * Builds the grt_ltv30_3d event; af_currency and currency go in as strings, af_revenue and value
 * as doubles, each through a setter that returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv30_3d -> 3日内IAA用户收益
 */
public class GrtLtv303d extends BaseEvent {
    public GrtLtv303d() {
        super("grt_ltv30_3d", new Bundle());
    }

    public GrtLtv303d setAfCurrency(String afCurrency) {
        params.putString("af_currency", afCurrency);
        return this;
    }

    public GrtLtv303d setAfRevenue(double afRevenue) {
        params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv303d setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    /**
     * The value key is distinct from af_revenue; setting one leaves the other unset.
     */
    public GrtLtv303d setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
