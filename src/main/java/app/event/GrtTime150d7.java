/*
 * Builds the "grt_time150_d7" event. setCostTimeSum stores its string, unparsed, under
 * "cost_time_sum".
 */
package app.event;

import android.os.Bundle;

public class GrtTime150d7 extends BaseEvent {
    public GrtTime150d7() {
        super("grt_time150_d7", new Bundle());
    }

    public GrtTime150d7 setCostTimeSum( String costTimeSum){
        this.params.putString("cost_time_sum", costTimeSum);
        return this;
    }

}
