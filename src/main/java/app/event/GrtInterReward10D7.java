/*
 * Builds the grt_inter_reward10_d7 event with a new Bundle; setCount stores an int count and
 * returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_inter_reward10_d7 -> 用户7天内观看广告10次及以上
 */
public class GrtInterReward10D7 extends BaseEvent {
    public GrtInterReward10D7() {
        super("grt_inter_reward10_d7", new Bundle());
    }

    public GrtInterReward10D7 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
