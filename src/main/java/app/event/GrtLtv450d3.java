/*
 * Builds the grt_ltv45_3d event with fluent setters, each returning the event so calls chain. The
 * currencies go in as strings, while af_revenue and the value amount go in as doubles.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv450d3 extends BaseEvent {
    public GrtLtv450d3() {
        super("grt_ltv45_3d", new Bundle());
    }

    public GrtLtv450d3 setAfCurrency( String afCurrency){
        this.params.putString("af_currency", afCurrency);
        return this;
    }

    public GrtLtv450d3 setAfRevenue( double afRevenue){
        this.params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv450d3 setCurrency( String currency){
        this.params.putString("currency", currency);
        return this;
    }

    /**
     * The amount goes under "value", separate from af_revenue and from the event's value field.
     */
    public GrtLtv450d3 setAmount( double amount){
        this.params.putDouble("value", amount);
        return this;
    }

}
