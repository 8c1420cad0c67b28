/*
 * Builds the "hint_add2_act" event with three String parameters; the value under the "event" key
 * comes from the caller and is separate from the event's own fixed name.
 */
package app.event;

import android.os.Bundle;

public class HintAdd2ActEvent extends BaseEvent {
    public HintAdd2ActEvent(){
        super("hint_add2_act",new Bundle());
    }

    public HintAdd2ActEvent setEvent(String event){
        params.putString("event",event);
        return this;
    }

    public HintAdd2ActEvent setPicId(String pic_id){
        params.putString("pic_id",pic_id);
        return this;
    }

    public HintAdd2ActEvent setSource(String source){
        params.putString("source",source);
        return this;
    }
}
