/*
 * Builds the "grt_ltv030_pic2_7d" event, whose only parameter is an int stored under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtLtv030Pic27dEvent extends BaseEvent {
    public GrtLtv030Pic27dEvent(){
        super("grt_ltv030_pic2_7d",new Bundle());
    }

    public GrtLtv030Pic27dEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
