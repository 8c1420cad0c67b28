/*
 * Builds a "grt_ltv40_1d" event with a new Bundle; chained setters add a currency string and a
 * double value read back with getDouble.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv401dEvent extends BaseEvent {

    public GrtLtv401dEvent() {
        super("grt_ltv40_1d", new Bundle());
    }

    public GrtLtv401dEvent setCurrency(String currency) {
        params.putString("currency", currency);
        return this;
    }

    public GrtLtv401dEvent setValue(double value) {
        params.putDouble("value", value);
        return this;
    }
}
