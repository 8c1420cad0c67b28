/*
 * Builds the grt_picday6d7_us event; one chainable setter records an int count in the inherited
 * params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_picday6d7_us
 */
public class GrtPicday6d7Us extends BaseEvent {
    public GrtPicday6d7Us() {
        super("grt_picday6d7_us", new Bundle());
    }

    public GrtPicday6d7Us setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
