/*
 * Builds the "grt_pic_75_7d" event, which has no setters and an empty Bundle.
 */
package app.event;

import android.os.Bundle;

public class GrtPic757dEvent extends BaseEvent {
    public GrtPic757dEvent(){
        super("grt_pic_75_7d",new Bundle());
    }
}
