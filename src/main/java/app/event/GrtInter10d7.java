/*
 * Builds the "grt_inter10_d7" event. setCount stores an int under "count", chainable.
 */
package app.event;

import android.os.Bundle;

public class GrtInter10d7 extends BaseEvent {
    public GrtInter10d7() {
        super("grt_inter10_d7", new Bundle());
    }

    public GrtInter10d7 setCount( int count){
        this.params.putInt("count", count);
        return this;
    }

}
