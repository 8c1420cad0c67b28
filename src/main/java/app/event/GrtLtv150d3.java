/*
 * Builds the "grt_ltv150_3d" event with a string "currency" and a double stored under the Bundle
 * key "value". Both setters can be chained.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv150d3 extends BaseEvent {
    public GrtLtv150d3() {
        super("grt_ltv150_3d", new Bundle());
    }

    public GrtLtv150d3 setCurrency( String currency){
        this.params.putString("currency", currency);
        return this;
    }

    public GrtLtv150d3 setAmount( double amount){
        this.params.putDouble("value", amount);
        return this;
    }

}
