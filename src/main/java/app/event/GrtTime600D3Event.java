/*
 * Builds a "grt_time600_d3" event; setCostTimeSum stores "cost_time_sum" as a String, so the
 * caller formats any number.
 */
package app.event;

import android.os.Bundle;

public class GrtTime600D3Event extends BaseEvent {

    public GrtTime600D3Event() {
        super("grt_time600_d3", new Bundle());
    }

    public GrtTime600D3Event setCostTimeSum(String value) {
        params.putString("cost_time_sum", value);
        return this;
    }
}
