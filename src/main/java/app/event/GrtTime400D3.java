/*
 * Builds the grt_time400_d3 event; setCostTimeSum writes a string into the inherited params and
 * returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_time400_d3 -> 3日内,时长>=400s
 */
public class GrtTime400D3 extends BaseEvent {
    public GrtTime400D3() {
        super("grt_time400_d3", new Bundle());
    }

    public GrtTime400D3 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
