/*
 * Builds the "grt_inter25_d7" event, whose only parameter is an int stored under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtInter25D7Event extends BaseEvent {
    public GrtInter25D7Event(){
        super("grt_inter25_d7",new Bundle());
    }

    public GrtInter25D7Event setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
