/*
 * Builds the fixed "grt_pic_30_7d" event, whose parameter Bundle starts empty.
 */
package app.event;

import android.os.Bundle;

public class GrtPic30Day7 extends BaseEvent {
    public GrtPic30Day7() {
        super("grt_pic_30_7d", new Bundle());
    }

}
