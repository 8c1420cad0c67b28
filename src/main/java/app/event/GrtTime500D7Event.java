/*
 * Builds a "grt_time500_d7" event; setCostTimeSum stores "cost_time_sum" as a String, so the
 * caller formats any number.
 */
package app.event;

import android.os.Bundle;

public class GrtTime500D7Event extends BaseEvent {

    public GrtTime500D7Event() {
        super("grt_time500_d7", new Bundle());
    }

    public GrtTime500D7Event setCostTimeSum(String value) {
        params.putString("cost_time_sum", value);
        return this;
    }
}
