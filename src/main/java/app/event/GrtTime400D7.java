/*
 * Builds the grt_time400_d7 event; the only parameter, cost_time_sum, is a string set through a
 * chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_time400_d7 -> 7日内,时长>=400s
 */
public class GrtTime400D7 extends BaseEvent {
    public GrtTime400D7() {
        super("grt_time400_d7", new Bundle());
    }

    public GrtTime400D7 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
