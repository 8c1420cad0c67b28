/*
 * Builds the "ad_show_timing" event from an empty Bundle, using the same four String keys as the
 * "ad_is_fill" event; each setter writes one key, returns this for chaining, and replaces any
 * earlier value under that key.
 */
package app.event;

import android.os.Bundle;

public class AdShowTimingEvent extends BaseEvent {
    public AdShowTimingEvent(){
        super("ad_show_timing",new Bundle());
    }

    public AdShowTimingEvent setAdShowId(String ad_show_id){
        params.putString("ad_show_id",ad_show_id);
        return this;
    }

    public AdShowTimingEvent setPlacement(String placement){
        params.putString("placement",placement);
        return this;
    }

    public AdShowTimingEvent setPlacementType(String placement_type){
        params.putString("placement_type",placement_type);
        return this;
    }

    public AdShowTimingEvent setPosition(String position){
        params.putString("position",position);
        return this;
    }
}
