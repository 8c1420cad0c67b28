/*
 * Builds the "hint_ad_show" event with one int parameter, "count", stored by putInt, and two
 * String parameters, "source" and "state"; each setter returns this.
 */
package app.event;

import android.os.Bundle;

public class HintAdShowEvent extends BaseEvent {
    public HintAdShowEvent(){
        super("hint_ad_show",new Bundle());
    }

    public HintAdShowEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }

    public HintAdShowEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    public HintAdShowEvent setState(String state){
        params.putString("state",state);
        return this;
    }
}
