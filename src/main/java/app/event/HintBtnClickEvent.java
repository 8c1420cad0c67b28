/*
 * Builds the "hint_btn_click" event from an empty Bundle with eight chained String setters. Four
 * of its keys, "ad_show_id", "placement", "placement_type" and "position", are the same ones used
 * by "ad_is_fill" and "ad_show_timing". The rest are "btn_name", "source", "state" and "result".
 */
package app.event;

import android.os.Bundle;

public class HintBtnClickEvent extends BaseEvent {
    public HintBtnClickEvent(){
        super("hint_btn_click",new Bundle());
    }

    public HintBtnClickEvent setAdShowId(String ad_show_id){
        params.putString("ad_show_id",ad_show_id);
        return this;
    }

    public HintBtnClickEvent setBtnName(String btn_name){
        params.putString("btn_name",btn_name);
        return this;
    }

    public HintBtnClickEvent setPlacement(String placement){
        params.putString("placement",placement);
        return this;
    }

    public HintBtnClickEvent setPlacementType(String placement_type){
        params.putString("placement_type",placement_type);
        return this;
    }

    public HintBtnClickEvent setPosition(String position){
        params.putString("position",position);
        return this;
    }

    public HintBtnClickEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    public HintBtnClickEvent setState(String state){
        params.putString("state",state);
        return this;
    }

    /**
     * Call order does not matter, because each setter touches only its own key and overwrites a
     * previous value there.
     */
    public HintBtnClickEvent setResult(String result){
        params.putString("result",result);
        return this;
    }
}
