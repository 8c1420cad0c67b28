/*
 * Builds the grt_ret_d14 event with only its key and an empty Bundle.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_ret_d14 -> 14日留存用户
 */
public class GrtRetD14 extends BaseEvent {
    public GrtRetD14() {
        super("grt_ret_d14", new Bundle());
    }
}
