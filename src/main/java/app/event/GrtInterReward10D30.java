/*
 * Builds the grt_inter_reward10_d30 event; its only parameter is an int count, set through a
 * chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_inter_reward10_d30 -> 用户30天内观看广告10次及以上
 */
public class GrtInterReward10D30 extends BaseEvent {
    public GrtInterReward10D30() {
        super("grt_inter_reward10_d30", new Bundle());
    }

    public GrtInterReward10D30 setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
