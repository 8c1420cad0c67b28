/*
 * Builds a "grt_inter_reward40_d30" event with an empty Bundle; setCount adds an int "count" and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtInterReward40D30Event extends BaseEvent {

    public GrtInterReward40D30Event() {
        super("grt_inter_reward40_d30", new Bundle());
    }

    public GrtInterReward40D30Event setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
