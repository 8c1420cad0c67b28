/*
 * Builds a "grt_ltv35_1d" event with a new Bundle; chained setters add a currency string and a
 * double value read back with getDouble.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv351dEvent extends BaseEvent {

    public GrtLtv351dEvent() {
        super("grt_ltv35_1d", new Bundle());
    }

    public GrtLtv351dEvent setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv351dEvent setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
