/*
 * Builds the "grt_ltv020_pic2_7d" event. setCount stores an int under "count" and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv020Pic2d7 extends BaseEvent {
    public GrtLtv020Pic2d7() {
        super("grt_ltv020_pic2_7d", new Bundle());
    }

    public GrtLtv020Pic2d7 setCount( int count){
        this.params.putInt("count", count);
        return this;
    }

}
