/*
 * Builds the "grt_time800_d7" event. setCostTimeSum stores its string, unparsed, under
 * "cost_time_sum".
 */
package app.event;

import android.os.Bundle;

public class GrtTime800d7 extends BaseEvent {
    public GrtTime800d7() {
        super("grt_time800_d7", new Bundle());
    }

    public GrtTime800d7 setCostTimeSum( String costTimeSum){
        this.params.putString("cost_time_sum", costTimeSum);
        return this;
    }

}
