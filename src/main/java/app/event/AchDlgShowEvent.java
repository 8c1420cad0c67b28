/*
 * Builds the "ach_dlg_show" event. The constructor supplies that name and an empty Bundle, and six
 * setters each put one String into params and return this, so a caller can chain any subset in any
 * order.
 */
package app.event;

import android.os.Bundle;

public class AchDlgShowEvent extends BaseEvent {
    public AchDlgShowEvent(){
        super("ach_dlg_show",new Bundle());
    }

    public AchDlgShowEvent setAchId0(String ach_id_0){
        params.putString("ach_id_0",ach_id_0);
        return this;
    }

    public AchDlgShowEvent setDetail(String detail){
        params.putString("detail",detail);
        return this;
    }

    public AchDlgShowEvent setDlgName(String dlg_name){
        params.putString("dlg_name",dlg_name);
        return this;
    }

    public AchDlgShowEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    public AchDlgShowEvent setTiming(String timing){
        params.putString("timing",timing);
        return this;
    }

    /**
     * Calling setType again overwrites the earlier "type" entry; the other keys are left as they
     * were.
     */
    public AchDlgShowEvent setType(String type){
        params.putString("type",type);
        return this;
    }
}
