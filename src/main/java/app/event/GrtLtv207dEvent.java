/*
 * Builds the "grt_ltv20_7d" event with two separate amount-and-currency pairs, "value"/"currency"
 * and "af_revenue"/"af_currency". The doubles go in with putDouble and the currencies with
 * putString, and each setter leaves the other pair untouched.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv207dEvent extends BaseEvent {
    public GrtLtv207dEvent(){
        super("grt_ltv20_7d",new Bundle());
    }

    public GrtLtv207dEvent setAfCurrency(String af_currency){
        params.putString("af_currency",af_currency);
        return this;
    }

    public GrtLtv207dEvent setAfRevenue(double af_revenue){
        params.putDouble("af_revenue",af_revenue);
        return this;
    }

    public GrtLtv207dEvent setCurrency(String currency){
        params.putString("currency",currency);
        return this;
    }

    public GrtLtv207dEvent setValue(double value){
        params.putDouble("value",value);
        return this;
    }
}
