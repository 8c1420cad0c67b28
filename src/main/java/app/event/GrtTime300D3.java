/*
 * Builds the grt_time300_d3 event; setCostTimeSum stores the summed time as a string, not a
 * number, and returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_time300_d3 -> 3日内,时长>=300s
 */
public class GrtTime300D3 extends BaseEvent {
    public GrtTime300D3() {
        super("grt_time300_d3", new Bundle());
    }

    public GrtTime300D3 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
