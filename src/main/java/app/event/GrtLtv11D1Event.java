/*
 * Builds a "grt_ltv1_1d" event with a new Bundle; chained setters add a currency string and a
 * double value read back with getDouble.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv11D1Event extends BaseEvent {

    public GrtLtv11D1Event() {
        super("grt_ltv1_1d", new Bundle());
    }

    public GrtLtv11D1Event setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv11D1Event setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
