/*
 * Builds the grt_pic_1000_25d event; this class adds no parameters, only the key and an empty
 * Bundle.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pic_1000_25d
 */
public class GrtPic100025d extends BaseEvent {
    public GrtPic100025d() {
        super("grt_pic_1000_25d", new Bundle());
    }
}
