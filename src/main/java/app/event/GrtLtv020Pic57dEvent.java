/*
 * Builds the "grt_ltv020_pic5_7d" event; its one setter puts an int "count" and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv020Pic57dEvent extends BaseEvent {
    public GrtLtv020Pic57dEvent(){
        super("grt_ltv020_pic5_7d",new Bundle());
    }

    public GrtLtv020Pic57dEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
