/*
 * Builds the grt_time350_d3 event; cost_time_sum is passed and stored as a String, so formatting
 * is up to the caller.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_time350_d3 -> 3日内,时长>=350s
 */
public class GrtTime350D3 extends BaseEvent {
    public GrtTime350D3() {
        super("grt_time350_d3", new Bundle());
    }

    public GrtTime350D3 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
