/*
 * Builds a "grt_ret_d3" event carrying an empty Bundle with no parameters.
 */
package app.event;

import android.os.Bundle;

public class GrtRetD3Event extends BaseEvent {

    public GrtRetD3Event() {
        super("grt_ret_d3", new Bundle());
    }
}
