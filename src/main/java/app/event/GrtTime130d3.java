/*
 * Builds the "grt_time130_d3" event. setCostTimeSum stores its string, unparsed, under
 * "cost_time_sum".
 */
package app.event;

import android.os.Bundle;

public class GrtTime130d3 extends BaseEvent {
    public GrtTime130d3() {
        super("grt_time130_d3", new Bundle());
    }

    public GrtTime130d3 setCostTimeSum( String costTimeSum){
        this.params.putString("cost_time_sum", costTimeSum);
        return this;
    }

}
