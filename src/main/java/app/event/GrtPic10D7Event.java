/*
 * Builds a "grt_pic10d7" event; setCount stores an int "count" and returns this for chaining.
 */
package app.event;

import android.os.Bundle;

public class GrtPic10D7Event extends BaseEvent {

    public GrtPic10D7Event() {
        super("grt_pic10d7", new Bundle());
    }

    public GrtPic10D7Event setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
