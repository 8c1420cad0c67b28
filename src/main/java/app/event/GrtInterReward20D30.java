/*
 * Builds the grt_inter_reward20_d30 event; a single chainable setter records the int count,
 * replacing any earlier count.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_inter_reward20_d30 -> 用户30天内观看广告20次及以上
 */
public class GrtInterReward20D30 extends BaseEvent {
    public GrtInterReward20D30() {
        super("grt_inter_reward20_d30", new Bundle());
    }

    public GrtInterReward20D30 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
