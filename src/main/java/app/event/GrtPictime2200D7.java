/*
 * Builds the grt_pictime2200_d7 event from its key and an empty Bundle, with no setters.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pictime2200_d7 -> 7日内,pic_time>=2200s
 */
public class GrtPictime2200D7 extends BaseEvent {
    public GrtPictime2200D7() {
        super("grt_pictime2200_d7", new Bundle());
    }
}
