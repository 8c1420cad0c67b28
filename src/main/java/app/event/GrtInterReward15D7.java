/*
 * Builds the grt_inter_reward15_d7 event; setCount puts the int count into the inherited params
 * and returns this for chaining.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_inter_reward15_d7 -> 用户7天内观看广告15次及以上
 */
public class GrtInterReward15D7 extends BaseEvent {
    public GrtInterReward15D7() {
        super("grt_inter_reward15_d7", new Bundle());
    }

    public GrtInterReward15D7 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
