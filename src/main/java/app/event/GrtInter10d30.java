/*
 * Builds the "grt_inter10_d30" event. setCount stores an int under "count" and returns this.
 */
package app.event;

import android.os.Bundle;

public class GrtInter10d30 extends BaseEvent {
    public GrtInter10d30() {
        super("grt_inter10_d30", new Bundle());
    }

    public GrtInter10d30 setCount( int count){
        this.params.putInt("count", count);
        return this;
    }

}
