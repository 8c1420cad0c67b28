/*
 * Builds the fixed "grt_pic_30_5d" event, whose parameter Bundle starts empty.
 */
package app.event;

import android.os.Bundle;

public class GrtPic30d5 extends BaseEvent {
    public GrtPic30d5() {
        super("grt_pic_30_5d", new Bundle());
    }

}
