/*
 * Builds the "grt_pic20d7" event. setCount stores an int under "count", chainable.
 */
package app.event;

import android.os.Bundle;

public class GrtPic20d7 extends BaseEvent {
    public GrtPic20d7() {
        super("grt_pic20d7", new Bundle());
    }

    public GrtPic20d7 setCount( int count){
        this.params.putInt("count", count);
        return this;
    }

}
