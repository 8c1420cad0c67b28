/*
 * Builds the "ad_is_fill" event with an empty Bundle and four chained String setters; its keys
 * "ad_show_id", "placement", "placement_type" and "position" are the same ones the
 * "ad_show_timing" event uses.
 */
package app.event;

import android.os.Bundle;

public class AdIsFillEvent extends BaseEvent {
    public AdIsFillEvent(){
        super("ad_is_fill",new Bundle());
    }

    public AdIsFillEvent setAdShowId(String ad_show_id){
        params.putString("ad_show_id",ad_show_id);
        return this;
    }

    public AdIsFillEvent setPlacement(String placement){
        params.putString("placement",placement);
        return this;
    }

    public AdIsFillEvent setPlacementType(String placement_type){
        params.putString("placement_type",placement_type);
        return this;
    }

    public AdIsFillEvent setPosition(String position){
        params.putString("position",position);
        return this;
    }
}
