/*
 * Builds the "grt_inter30_d30" event; one chained setter stores an int under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtInter30D30Event extends BaseEvent {
    public GrtInter30D30Event(){
        super("grt_inter30_d30",new Bundle());
    }

    public GrtInter30D30Event setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
