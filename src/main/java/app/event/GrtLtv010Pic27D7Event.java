/*
 * Builds a "grt_ltv010_pic2_7d" event; setCount puts an int "count" into its fresh Bundle and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv010Pic27D7Event extends BaseEvent {

    public GrtLtv010Pic27D7Event() {
        super("grt_ltv010_pic2_7d", new Bundle());
    }

    public GrtLtv010Pic27D7Event setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
