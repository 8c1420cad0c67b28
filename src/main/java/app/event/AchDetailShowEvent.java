/*
 * Builds the "ach_detail_show" event with an empty Bundle, then three chained setters add String
 * entries; "ach_achieve_cnt" is also a String, so callers format any count themselves.
 */
package app.event;

import android.os.Bundle;

public class AchDetailShowEvent extends BaseEvent {
    public AchDetailShowEvent(){
        super("ach_detail_show",new Bundle());
    }

    public AchDetailShowEvent setAchAchieveCnt(String ach_achieve_cnt){
        params.putString("ach_achieve_cnt",ach_achieve_cnt);
        return this;
    }

    public AchDetailShowEvent setAchId0(String ach_id_0){
        params.putString("ach_id_0",ach_id_0);
        return this;
    }

    public AchDetailShowEvent setAchId1(String ach_id_1){
        params.putString("ach_id_1",ach_id_1);
        return this;
    }
}
