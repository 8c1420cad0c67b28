/*
 * Builds the grt_pictime3300_d30 event from its key and an empty Bundle; it has no setters.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pictime3300_d30 -> 30日,pic_time>=3300s
 */
public class GrtPictime3300D30 extends BaseEvent {
    public GrtPictime3300D30() {
        super("grt_pictime3300_d30", new Bundle());
    }
}
