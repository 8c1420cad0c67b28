/*
 * Builds the "grt_pic6d3" event; its one chained setter stores an int under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtPic6d3Event extends BaseEvent {
    public GrtPic6d3Event(){
        super("grt_pic6d3",new Bundle());
    }

    public GrtPic6d3Event setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
