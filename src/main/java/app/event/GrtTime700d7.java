/*
 * Builds the "grt_time700_d7" event. setCostTimeSum stores its string, unparsed, under
 * "cost_time_sum".
 */
package app.event;

import android.os.Bundle;

public class GrtTime700d7 extends BaseEvent {
    public GrtTime700d7() {
        super("grt_time700_d7", new Bundle());
    }

    public GrtTime700d7 setCostTimeSum( String costTimeSum){
        this.params.putString("cost_time_sum", costTimeSum);
        return this;
    }

}
