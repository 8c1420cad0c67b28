/*
 * Builds the fixed "grt_pic_200_12d" event, whose parameter Bundle starts empty.
 */
package app.event;

import android.os.Bundle;

public class GrtPic200d12 extends BaseEvent {
    public GrtPic200d12() {
        super("grt_pic_200_12d", new Bundle());
    }

}
