/*
 * Builds a "grt_inter_reward50_d30" event with an empty Bundle; setCount adds an int "count" and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtInterReward50D30Event extends BaseEvent {

    public GrtInterReward50D30Event() {
        super("grt_inter_reward50_d30", new Bundle());
    }

    public GrtInterReward50D30Event setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
