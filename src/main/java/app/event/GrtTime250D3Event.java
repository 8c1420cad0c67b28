/*
 * Builds the "grt_time250_d3" event; its one setter stores "cost_time_sum" as a String and returns
 * this.
 */
package app.event;

import android.os.Bundle;

public class GrtTime250D3Event extends BaseEvent {
    public GrtTime250D3Event(){
        super("grt_time250_d3",new Bundle());
    }

    public GrtTime250D3Event setCostTimeSum(String cost_time_sum){
        params.putString("cost_time_sum",cost_time_sum);
        return this;
    }
}
