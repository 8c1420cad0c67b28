/*
 * Builds the "grt_ltv200_pic10_7d" event, whose only parameter is an int stored under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtLtv200Pic107dEvent extends BaseEvent {
    public GrtLtv200Pic107dEvent(){
        super("grt_ltv200_pic10_7d",new Bundle());
    }

    public GrtLtv200Pic107dEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
