/*
 * Builds the "prop_get" event with two int parameters, "prop_left" and "prop_num", and two
 * Strings, "prop_name" and "source"; its keys and types match the "prop_use" event exactly.
 */
package app.event;

import android.os.Bundle;

public class PropGetEvent extends BaseEvent {
    public PropGetEvent(){
        super("prop_get",new Bundle());
    }

    public PropGetEvent setPropLeft(int prop_left){
        params.putInt("prop_left",prop_left);
        return this;
    }

    public PropGetEvent setPropName(String prop_name){
        params.putString("prop_name",prop_name);
        return this;
    }

    public PropGetEvent setPropNum(int prop_num){
        params.putInt("prop_num",prop_num);
        return this;
    }

    public PropGetEvent setSource(String source){
        params.putString("source",source);
        return this;
    }
}
