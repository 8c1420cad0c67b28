/*
 * Builds the grt_time300_d7 event; its one chainable setter puts cost_time_sum into the inherited
 * params as a string.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_time300_d7 -> 7日内,时长>=300s
 */
public class GrtTime300D7 extends BaseEvent {
    public GrtTime300D7() {
        super("grt_time300_d7", new Bundle());
    }

    public GrtTime300D7 setCostTimeSum(String costTimeSum) {
        params.putString("cost_time_sum", costTimeSum);
        return this;
    }
}
