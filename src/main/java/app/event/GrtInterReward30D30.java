/*
 * Builds the grt_inter_reward30_d30 event; setCount stores an int count and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtInterReward30D30 extends BaseEvent {
    public GrtInterReward30D30() {
        super("grt_inter_reward30_d30", new Bundle());
    }

    public GrtInterReward30D30 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
