/*
 * Builds a "grt_inter_reward30_d7" event with an empty Bundle; setCount adds an int "count" and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtInterReward30D7Event extends BaseEvent {

    public GrtInterReward30D7Event() {
        super("grt_inter_reward30_d7", new Bundle());
    }

    public GrtInterReward30D7Event setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
