/*
 * Builds the parameterless "grt_pic_500_17d" event, leaving its Bundle empty.
 */
package app.event;

import android.os.Bundle;

public class GrtPic50017dEvent extends BaseEvent {
    public GrtPic50017dEvent(){
        super("grt_pic_500_17d",new Bundle());
    }
}
