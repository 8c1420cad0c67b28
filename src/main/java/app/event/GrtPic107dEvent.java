/*
 * Builds a "grt_pic_10_7d" event with an empty Bundle and no parameters.
 */
package app.event;

import android.os.Bundle;

public class GrtPic107dEvent extends BaseEvent {

    public GrtPic107dEvent() {
        super("grt_pic_10_7d", new Bundle());
    }
}
