/*
 * Builds the "grt_pic_50_7d" event, which has no setters and an empty Bundle.
 */
package app.event;

import android.os.Bundle;

public class GrtPic507dEvent extends BaseEvent {
    public GrtPic507dEvent(){
        super("grt_pic_50_7d",new Bundle());
    }
}
