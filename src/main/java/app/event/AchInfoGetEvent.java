/*
 * Builds the "ach_info_get" event with an empty Bundle; three chained setters add String entries
 * under "ach_id_0", "detail" and "type", and any key never set stays absent.
 */
package app.event;

import android.os.Bundle;

public class AchInfoGetEvent extends BaseEvent {
    public AchInfoGetEvent(){
        super("ach_info_get",new Bundle());
    }

    public AchInfoGetEvent setAchId0(String ach_id_0){
        params.putString("ach_id_0",ach_id_0);
        return this;
    }

    public AchInfoGetEvent setDetail(String detail){
        params.putString("detail",detail);
        return this;
    }

    public AchInfoGetEvent setType(String type){
        params.putString("type",type);
        return this;
    }
}
