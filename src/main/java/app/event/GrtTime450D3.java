/*
 * Builds the grt_time450_d3 event; setCostTimeSum stores a string and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtTime450D3 extends BaseEvent {
    public GrtTime450D3() {
        super("grt_time450_d3", new Bundle());
    }

    public GrtTime450D3 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
