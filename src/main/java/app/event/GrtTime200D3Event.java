/*
 * Builds the "grt_time200_d3" event; its one setter stores "cost_time_sum" as a String and returns
 * this.
 */
package app.event;

import android.os.Bundle;

public class GrtTime200D3Event extends BaseEvent {
    public GrtTime200D3Event(){
        super("grt_time200_d3",new Bundle());
    }

    public GrtTime200D3Event setCostTimeSum(String cost_time_sum){
        params.putString("cost_time_sum",cost_time_sum);
        return this;
    }
}
