/*
 * Builds the "grt_pic6d3_us" event, whose only parameter is an int stored under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtPic6d3UsEvent extends BaseEvent {
    public GrtPic6d3UsEvent(){
        super("grt_pic6d3_us",new Bundle());
    }

    public GrtPic6d3UsEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
