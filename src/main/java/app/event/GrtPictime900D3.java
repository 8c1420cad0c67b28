/*
 * Builds the grt_pictime900_d3 event from its key and an empty Bundle; it has no setters.
 */
package app.event;

import android.os.Bundle;

/**
 * key: grt_pictime900_d3 -> 3日,pic_time>=900s
 */
public class GrtPictime900D3 extends BaseEvent {
    public GrtPictime900D3() {
        super("grt_pictime900_d3", new Bundle());
    }
}
