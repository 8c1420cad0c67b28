/*
 * Builds the "grt_time1500_d7" event. setCostTimeSum stores its string, unparsed, under
 * "cost_time_sum".
 */
package app.event;

import android.os.Bundle;

public class GrtTime1500d7 extends BaseEvent {
    public GrtTime1500d7() {
        super("grt_time1500_d7", new Bundle());
    }

    public GrtTime1500d7 setCostTimeSum( String costTimeSum){
        this.params.putString("cost_time_sum", costTimeSum);
        return this;
    }

}
