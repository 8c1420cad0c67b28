/*
 * Builds the "grt_time2000_d7" event, whose single parameter "cost_time_sum" is stored as a String
 * rather than a number.
 */
package app.event;

import android.os.Bundle;

public class GrtTime2000D7Event extends BaseEvent {
    public GrtTime2000D7Event(){
        super("grt_time2000_d7",new Bundle());
    }

    public GrtTime2000D7Event setCostTimeSum(String cost_time_sum){
        params.putString("cost_time_sum",cost_time_sum);
        return this;
    }
}
