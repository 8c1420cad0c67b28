/*
 * Builds the fixed "grt_pic_300_14d" event, whose parameter Bundle starts empty.
 */
package app.event;

import android.os.Bundle;

public class GrtPic300d14 extends BaseEvent {
    public GrtPic300d14() {
        super("grt_pic_300_14d", new Bundle());
    }

}
