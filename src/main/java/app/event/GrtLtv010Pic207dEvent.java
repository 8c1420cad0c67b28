/*
 * Builds a "grt_ltv010_pic20_7d" event; setCount puts an int "count" into its fresh Bundle and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv010Pic207dEvent extends BaseEvent {

    public GrtLtv010Pic207dEvent() {
        super("grt_ltv010_pic20_7d", new Bundle());
    }

    public GrtLtv010Pic207dEvent setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
