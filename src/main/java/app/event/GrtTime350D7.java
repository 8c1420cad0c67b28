/*
 * Builds the grt_time350_d7 event with a fresh Bundle and one chainable string parameter,
 * cost_time_sum.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_time350_d7 -> 7日内,时长>=350s
 */
public class GrtTime350D7 extends BaseEvent {
    public GrtTime350D7() {
        super("grt_time350_d7", new Bundle());
    }

    public GrtTime350D7 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
