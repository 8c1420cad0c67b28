/*
 * Fills the "ach_badge_show" event. The constructor starts an empty Bundle, and each setter writes
 * one string key into it and returns the same object, so calls can be chained before report(). A
 * key whose setter is never called is left out of the Bundle.
 */
package app.event;

import android.os.Bundle;

public class AchBadgeShow extends BaseEvent {
    public AchBadgeShow() {
        super("ach_badge_show", new Bundle());
    }


    /**
     * 成就id
     * @param achId
     */
    public AchBadgeShow setAchId( String achId){
        // The key has a "_0" suffix, so readers must look up "ach_id_0", not "ach_id".
        this.params.putString("ach_id_0", achId);
        return this;
    }


    /**
     * 细节参数
     * @param detail
     */
    public AchBadgeShow setDetail( String detail){
        this.params.putString("detail", detail);
        return this;
    }


    /**
     * 来源
     * @param source
     */
    public AchBadgeShow setSource( String source){
        this.params.putString("source", source);
        return this;
    }


    /**
     * 该成就完成状态
     * @param status
     */
    public AchBadgeShow setStatus( String status){
        this.params.putString("status", status);
        return this;
    }


    /**
     * 任务类型
     * @param type
     */
    public AchBadgeShow setType( String type){
        this.params.putString("type", type);
        return this;
    }

}
