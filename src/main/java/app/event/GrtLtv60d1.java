/*
 * Builds the "grt_ltv60_1d" event with a string "currency" and a double stored under "value". The
 * setters chain and overwrite repeated keys.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv60d1 extends BaseEvent {
    public GrtLtv60d1() {
        super("grt_ltv60_1d", new Bundle());
    }

    public GrtLtv60d1 setCurrency( String currency){
        this.params.putString("currency", currency);
        return this;
    }

    public GrtLtv60d1 setAmount( double amount){
        this.params.putDouble("value", amount);
        return this;
    }

}
