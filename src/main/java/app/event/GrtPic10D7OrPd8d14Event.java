/*
 * Builds a "grt_pic10d7_or_pd8d14" event in a new Bundle; setCount stores an int "count" and
 * returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtPic10D7OrPd8d14Event extends BaseEvent {

    public GrtPic10D7OrPd8d14Event() {
        super("grt_pic10d7_or_pd8d14", new Bundle());
    }
    public GrtPic10D7OrPd8d14Event setCount(int count){
        params.putInt("count", count);
        return this;
    }
}
