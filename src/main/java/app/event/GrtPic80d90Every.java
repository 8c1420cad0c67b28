/*
 * Builds the grt_pic80d90_every event; setCount stores an int count and returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pic80d90_every -> 用户完成作品数量
 */
public class GrtPic80d90Every extends BaseEvent {
    public GrtPic80d90Every() {
        super("grt_pic80d90_every", new Bundle());
    }

    public GrtPic80d90Every setCount(int count) {
        params.putInt("count", count);
        return this;
    }
}
