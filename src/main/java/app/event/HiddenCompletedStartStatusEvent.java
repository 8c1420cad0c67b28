/*
 * Builds the "hidden_completed_start_status" event from an empty Bundle; three chained setters
 * store Strings under "func_name", "info" and "type", and any key never set stays out of the
 * Bundle.
 */
package app.event;

import android.os.Bundle;

public class HiddenCompletedStartStatusEvent extends BaseEvent {
    public HiddenCompletedStartStatusEvent(){
        super("hidden_completed_start_status",new Bundle());
    }

    public HiddenCompletedStartStatusEvent setFuncName(String func_name){
        params.putString("func_name",func_name);
        return this;
    }

    public HiddenCompletedStartStatusEvent setInfo(String info){
        params.putString("info",info);
        return this;
    }

    public HiddenCompletedStartStatusEvent setType(String type){
        params.putString("type",type);
        return this;
    }
}
