/*
 * Builds the grt_ltv100_pic10_7d event; its single chainable setter stores the int count.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv100_pic10_7d -> 7日内，用户完成10个作品及更多
 */
public class GrtLtv100Pic107d extends BaseEvent {
    public GrtLtv100Pic107d() {
        super("grt_ltv100_pic10_7d", new Bundle());
    }

    public GrtLtv100Pic107d setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
