/*
 * Builds a "grt_ret_d7" event carrying an empty Bundle with no parameters.
 */
package app.event;

import android.os.Bundle;

public class GrtRetD7Event extends BaseEvent {

    public GrtRetD7Event() {
        super("grt_ret_d7", new Bundle());
    }
}
