/*
 * Builds the "grt_ltv15_1d" event with a string "currency" and a double stored under "value". The
 * setters chain and overwrite repeated keys.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv15d1 extends BaseEvent {
    public GrtLtv15d1() {
        super("grt_ltv15_1d", new Bundle());
    }

    public GrtLtv15d1 setCurrency( String currency){
        this.params.putString("currency", currency);
        return this;
    }

    public GrtLtv15d1 setAmount( double amount){
        this.params.putDouble("value", amount);
        return this;
    }

}
