/*
 * Builds a "grt_ltv10_3d" event whose Bundle carries a currency string and a double value, plus a
 * second pair under "af_currency" and "af_revenue".
 */
package app.event;

import android.os.Bundle;

public class GrtLtv103dEvent extends BaseEvent {

    public GrtLtv103dEvent() {
        super("grt_ltv10_3d", new Bundle());
    }

    public GrtLtv103dEvent setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    /**
     * Each key is set by its own call; nothing keeps value and af_revenue in step.
     */
    public GrtLtv103dEvent setValue(double value) {
        params.putDouble("value", value);
        return this;
    }

    public GrtLtv103dEvent setAfCurrency(String currency) {
        params.putString("af_currency", currency);
        return this;
    }

    public GrtLtv103dEvent setAfRevenue(double revenue) {
        params.putDouble("af_revenue", revenue);
        return this;
    }
}
