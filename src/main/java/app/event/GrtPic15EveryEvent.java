/*
 * Builds the grt_pic15_every event. setCount stores count as an int and returns the event for
 * chaining.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pic15_every -> 用户每完成15张作品
 */
public class GrtPic15EveryEvent extends BaseEvent {
    public GrtPic15EveryEvent() {
        super("grt_pic15_every", new Bundle());
    }

    public GrtPic15EveryEvent setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
