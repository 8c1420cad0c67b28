/*
 * Builds the grt_time700_d3 event. setCostTimeSum stores cost_time_sum as a string and returns the
 * event for chaining.
 */
package app.event;

import android.os.Bundle;

public class Day3UseTime700Event extends BaseEvent {

    public Day3UseTime700Event() {
        super("grt_time700_d3", new Bundle());
    }

    public Day3UseTime700Event setCostTimeSum(String value) {
        params.putString("cost_time_sum", value);
        return this;
    }
}
