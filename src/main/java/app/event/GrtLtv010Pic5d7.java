/*
 * Builds the "grt_ltv010_pic5_7d" event. setCount stores an int under "count" and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtLtv010Pic5d7 extends BaseEvent {
    public GrtLtv010Pic5d7() {
        super("grt_ltv010_pic5_7d", new Bundle());
    }

    public GrtLtv010Pic5d7 setCount( int count){
        this.params.putInt("count", count);
        return this;
    }

}
