/*
 * Builds the "grt_pic30d7" event. setCount stores an int under "count" and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtPicCount30d7 extends BaseEvent {
    public GrtPicCount30d7() {
        super("grt_pic30d7", new Bundle());
    }

    public GrtPicCount30d7 setCount( int count){
        this.params.putInt("count", count);
        return this;
    }

}
