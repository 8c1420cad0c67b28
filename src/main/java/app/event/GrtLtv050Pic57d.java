/*
 * Builds the grt_ltv050_pic5_7d event; setCount puts an int count in the inherited params and
 * returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ltv050_pic5_7d -> 7日内，用户完成5个作品及更多
 */
public class GrtLtv050Pic57d extends BaseEvent {
    public GrtLtv050Pic57d() {
        super("grt_ltv050_pic5_7d", new Bundle());
    }

    public GrtLtv050Pic57d setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
