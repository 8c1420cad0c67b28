/*
 * Fills the "ach_card_show" event with the same two chained string keys as the click event:
 * "ach_id_0" and "ach_status".
 */
package app.event;

import android.os.Bundle;

public class AchCardShow extends BaseEvent {
    public AchCardShow() {
        super("ach_card_show", new Bundle());
    }


    /**
     * 成就id
     * @param achId
     */
    public AchCardShow setAchId( String achId){
        this.params.putString("ach_id_0", achId);
        return this;
    }


    /**
     * 成就状态
     * @param achStatus
     */
    public AchCardShow setAchStatus( String achStatus){
        this.params.putString("ach_status", achStatus);
        return this;
    }

}
