/*
 * Builds a "grt_ltv010_pic10_7d" event; setCount puts an int "count" into its fresh Bundle and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv010Pic107dEvent extends BaseEvent {

    public GrtLtv010Pic107dEvent() {
        super("grt_ltv010_pic10_7d", new Bundle());
    }

    public GrtLtv010Pic107dEvent setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
