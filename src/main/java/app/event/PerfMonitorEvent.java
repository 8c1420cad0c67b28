/*
 * Builds a "perf_monitor" event around a new Bundle handed to BaseEvent; type and step are stored
 * as strings and cost_time as an int.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数如下：
 * type
 * step
 * cost_time
 */

public class PerfMonitorEvent extends BaseEvent {

    public PerfMonitorEvent() {
        super("perf_monitor", new Bundle());
    }

    public PerfMonitorEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    public PerfMonitorEvent setStep(String step) {
        params.putString("step", step);
        return this;
    }

    /**
     * Stored with putInt, so a caller holding a long duration must narrow it to int first.
     */
    public PerfMonitorEvent setCostTime(int costTime) {
        params.putInt("cost_time", costTime);
        return this;
    }
}
