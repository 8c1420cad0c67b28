/*
 * Builds the grt_ltv100_pic5_7d event with a new Bundle; setCount records the int count and is
 * chainable.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv100_pic5_7d -> 7日内，用户完成5个作品及更多
 */
public class GrtLtv100Pic57d extends BaseEvent {
    public GrtLtv100Pic57d() {
        super("grt_ltv100_pic5_7d", new Bundle());
    }

    public GrtLtv100Pic57d setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
