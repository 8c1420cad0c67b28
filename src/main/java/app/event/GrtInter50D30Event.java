/*
 * Builds the "grt_inter50_d30" event, whose only parameter is an int stored under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtInter50D30Event extends BaseEvent {
    public GrtInter50D30Event(){
        super("grt_inter50_d30",new Bundle());
    }

    public GrtInter50D30Event setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
