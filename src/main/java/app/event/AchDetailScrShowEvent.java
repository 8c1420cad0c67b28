/*
 * Builds the "ach_detail_scr_show" event. The constructor gives BaseEvent that name and a new
 * empty Bundle, and five chained setters each store one String in params under a fixed key.
 */
package app.event;

import android.os.Bundle;

public class AchDetailScrShowEvent extends BaseEvent {
    public AchDetailScrShowEvent(){
        super("ach_detail_scr_show",new Bundle());
    }

    /**
     * Returns this so calls can chain. A second call replaces the earlier "ach_id_0" value, and a
     * null argument is stored as a null entry.
     */
    public AchDetailScrShowEvent setAchId0(String ach_id_0){
        params.putString("ach_id_0",ach_id_0);
        return this;
    }

    public AchDetailScrShowEvent setDetail(String detail){
        params.putString("detail",detail);
        return this;
    }

    public AchDetailScrShowEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    public AchDetailScrShowEvent setStatus(String status){
        params.putString("status",status);
        return this;
    }

    public AchDetailScrShowEvent setType(String type){
        params.putString("type",type);
        return this;
    }
}
