/*
 * Builds the "grt_ltv050_pic20_7d" event; its one setter puts an int "count" and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv050Pic207dEvent extends BaseEvent {
    public GrtLtv050Pic207dEvent(){
        super("grt_ltv050_pic20_7d",new Bundle());
    }

    public GrtLtv050Pic207dEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
