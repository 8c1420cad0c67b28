/*
 * Builds a "grt_pic_15_3d" event with an empty Bundle and no parameters.
 */
package app.event;

import android.os.Bundle;

public class GrtPic153dEvent extends BaseEvent {

    public GrtPic153dEvent() {
        super("grt_pic_15_3d", new Bundle());
    }

}
