/*
 * Builds the parameterless "grt_pic_700_20d" event, leaving its Bundle empty.
 */
package app.event;

import android.os.Bundle;

public class GrtPic70020dEvent extends BaseEvent {
    public GrtPic70020dEvent(){
        super("grt_pic_700_20d",new Bundle());
    }
}
