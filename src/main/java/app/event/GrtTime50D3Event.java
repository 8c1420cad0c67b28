/*
 * Builds a "grt_time50_d3" event; setCostTimeSum stores "cost_time_sum" as a String, so callers
 * format any number.
 */
package app.event;

import android.os.Bundle;

public class GrtTime50D3Event extends BaseEvent {

    public GrtTime50D3Event() {
        super("grt_time50_d3", new Bundle());
    }

    public GrtTime50D3Event setCostTimeSum(String value) {
        params.putString("cost_time_sum", value);
        return this;
    }
}
