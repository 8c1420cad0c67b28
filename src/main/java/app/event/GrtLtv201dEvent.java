/*
 * Builds the "grt_ltv20_1d" event with a String "currency" and a double "value", each set by a
 * chained setter that returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv201dEvent extends BaseEvent {
    public GrtLtv201dEvent(){
        super("grt_ltv20_1d",new Bundle());
    }

    public GrtLtv201dEvent setCurrency(String currency){
        params.putString("currency",currency);
        return this;
    }

    public GrtLtv201dEvent setValue(double value){
        params.putDouble("value",value);
        return this;
    }
}
