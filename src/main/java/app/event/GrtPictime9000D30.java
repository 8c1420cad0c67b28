/*
 * Builds the grt_pictime9000_d30 event from its key and an empty Bundle, with no setters.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pictime9000_d30 -> 30日,pic_time>=9000s
 */
public class GrtPictime9000D30 extends BaseEvent {
    public GrtPictime9000D30() {
        super("grt_pictime9000_d30", new Bundle());
    }
}
