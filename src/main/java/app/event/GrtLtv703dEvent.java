/*
 * Builds the "grt_ltv70_3d" event, which carries a double "value" with a String "currency" and a
 * double "af_revenue" with a String "af_currency". Nothing here keeps the pairs equal, because
 * each setter writes only its own key.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv703dEvent extends BaseEvent {
    public GrtLtv703dEvent(){
        super("grt_ltv70_3d",new Bundle());
    }

    public GrtLtv703dEvent setAfCurrency(String af_currency){
        params.putString("af_currency",af_currency);
        return this;
    }

    public GrtLtv703dEvent setAfRevenue(double af_revenue){
        params.putDouble("af_revenue",af_revenue);
        return this;
    }

    public GrtLtv703dEvent setCurrency(String currency){
        params.putString("currency",currency);
        return this;
    }

    public GrtLtv703dEvent setValue(double value){
        params.putDouble("value",value);
        return this;
    }
}
