/*
 * Builds the grt_time1200_d7 event. setCostTimeSum stores cost_time_sum as a string and returns
 * the event for chaining.
 */
package app.event;

import android.os.Bundle;

public class Day7UseTime1200Event extends BaseEvent {

    public Day7UseTime1200Event() {
        super("grt_time1200_d7", new Bundle());
    }

    public Day7UseTime1200Event setCostTimeSum(String value) {
        params.putString("cost_time_sum", value);
        return this;
    }
}
