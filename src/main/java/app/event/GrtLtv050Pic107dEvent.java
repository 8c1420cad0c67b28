/*
 * Builds the "grt_ltv050_pic10_7d" event, carrying a single int parameter under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtLtv050Pic107dEvent extends BaseEvent {
    public GrtLtv050Pic107dEvent(){
        super("grt_ltv050_pic10_7d",new Bundle());
    }

    public GrtLtv050Pic107dEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
