/*
 * Builds the "grt_ltv040_pic2_7d" event; one chained setter stores an int under "count".
 */
package app.event;

import android.os.Bundle;

public class GrtLtv040Pic27dEvent extends BaseEvent {
    public GrtLtv040Pic27dEvent(){
        super("grt_ltv040_pic2_7d",new Bundle());
    }

    public GrtLtv040Pic27dEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }
}
