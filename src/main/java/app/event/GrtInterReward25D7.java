/*
 * Builds the grt_inter_reward25_d7 event; setCount writes the int count into the inherited params
 * and returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_inter_reward25_d7 -> 用户7天内观看广告25次及以上
 */
public class GrtInterReward25D7 extends BaseEvent {
    public GrtInterReward25D7() {
        super("grt_inter_reward25_d7", new Bundle());
    }

    public GrtInterReward25D7 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
