/*
 * Builds a "grt_pic15d7" event; setCount stores an int "count" and returns this for chaining.
 */
package app.event;

import android.os.Bundle;

public class GrtPic15D7Event extends BaseEvent {

    public GrtPic15D7Event() {
        super("grt_pic15d7", new Bundle());
    }

    public GrtPic15D7Event setCount(int count){
        params.putInt("count", count);
        return this;
    }
}
