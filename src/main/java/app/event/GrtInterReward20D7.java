/*
 * Builds the grt_inter_reward20_d7 event with a fresh Bundle and one chainable int parameter,
 * count.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_inter_reward20_d7 -> 用户7天内观看广告20次及以上
 */
public class GrtInterReward20D7 extends BaseEvent {
    public GrtInterReward20D7() {
        super("grt_inter_reward20_d7", new Bundle());
    }

    public GrtInterReward20D7 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
