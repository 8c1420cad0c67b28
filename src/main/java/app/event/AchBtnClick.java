/*
 * Fills the "ach_btn_click" event. It starts with an empty Bundle, and each chained setter stores
 * one string under its own key. Calling a setter again replaces the earlier value. Setters that
 * are never called leave their keys out of the Bundle.
 */
package app.event;

import android.os.Bundle;

public class AchBtnClick extends BaseEvent {
    public AchBtnClick() {
        super("ach_btn_click", new Bundle());
    }


    /**
     * 成就id
     * @param achId
     */
    public AchBtnClick setAchId( String achId){
        // Uses the same "ach_id_0" key as the badge and card events, so the achievement id lines
        // up across those event types.
        this.params.putString("ach_id_0", achId);
        return this;
    }


    /**
     * 按钮名字
     * @param btnName
     */
    public AchBtnClick setBtnName( String btnName){
        this.params.putString("btn_name", btnName);
        return this;
    }


    /**
     * 细节参数
     * @param detail
     */
    public AchBtnClick setDetail( String detail){
        this.params.putString("detail", detail);
        return this;
    }


    /**
     * 来源
     * @param source
     */
    public AchBtnClick setSource( String source){
        this.params.putString("source", source);
        return this;
    }


    /**
     * 任务完成的状态
     * @param status
     */
    public AchBtnClick setStatus( String status){
        this.params.putString("status", status);
        return this;
    }


    /**
     * 任务类型
     * @param type
     */
    public AchBtnClick setType( String type){
        this.params.putString("type", type);
        return this;
    }

}
