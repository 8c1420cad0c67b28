/*
 * Builds the grt_ltv140_7d event with fluent setters, each returning the event so calls chain. The
 * currencies go in as strings, while af_revenue and the value amount go in as doubles.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv140d7 extends BaseEvent {
    public GrtLtv140d7() {
        super("grt_ltv140_7d", new Bundle());
    }

    public GrtLtv140d7 setAfCurrency( String afCurrency){
        this.params.putString("af_currency", afCurrency);
        return this;
    }

    public GrtLtv140d7 setAfRevenue( double afRevenue){
        this.params.putDouble("af_revenue", afRevenue);
        return this;
    }

    public GrtLtv140d7 setCurrency( String currency){
        this.params.putString("currency", currency);
        return this;
    }

    /**
     * The amount goes under "value", separate from af_revenue and from the event's value field.
     */
    public GrtLtv140d7 setAmount( double amount){
        this.params.putDouble("value", amount);
        return this;
    }

}
