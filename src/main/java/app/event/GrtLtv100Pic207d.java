/*
 * Builds the grt_ltv100_pic20_7d event; setCount stores an int count in the inherited params and
 * returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv100_pic20_7d -> 7日内，用户完成20个作品及更多
 */
public class GrtLtv100Pic207d extends BaseEvent {
    public GrtLtv100Pic207d() {
        super("grt_ltv100_pic20_7d", new Bundle());
    }

    public GrtLtv100Pic207d setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
