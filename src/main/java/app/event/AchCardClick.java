/*
 * Fills the "ach_card_click" event with two optional string keys, "ach_id_0" and "ach_status".
 * Each setter returns this so calls can be chained.
 */
package app.event;

import android.os.Bundle;

public class AchCardClick extends BaseEvent {
    public AchCardClick() {
        super("ach_card_click", new Bundle());
    }


    /**
     * 成就id
     * @param achId
     */
    public AchCardClick setAchId( String achId){
        this.params.putString("ach_id_0", achId);
        return this;
    }


    /**
     * 成就状态
     * @param achStatus
     */
    public AchCardClick setAchStatus( String achStatus){
        this.params.putString("ach_status", achStatus);
        return this;
    }

}
