/*
 * Builds the "grt_ltv5_1d" event with a string "currency" and a double stored under "value". The
 * setters chain and overwrite repeated keys.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv5d1 extends BaseEvent {
    public GrtLtv5d1() {
        super("grt_ltv5_1d", new Bundle());
    }

    public GrtLtv5d1 setCurrency( String currency){
        this.params.putString("currency", currency);
        return this;
    }

    public GrtLtv5d1 setAmount( double amount){
        this.params.putDouble("value", amount);
        return this;
    }

}
