/*
 * Builds a "grt_pic_100_10d" event with an empty Bundle and no parameters.
 */
package app.event;

import android.os.Bundle;

public class GrtPic10010dEvent extends BaseEvent {

    public GrtPic10010dEvent() {
        super("grt_pic_100_10d", new Bundle());
    }
}
