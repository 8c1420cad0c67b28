/*
 * Builds a "user_guide_act" event with a new Bundle; chained setters store type and act name as
 * strings under fixed keys.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数：type, act name
 */

public class UserGuideActEvent extends BaseEvent {

    public UserGuideActEvent() {
        super("user_guide_act", new Bundle());
    }

    public UserGuideActEvent setType(String value) {
        params.putString("type", value);
        return this;
    }

    public UserGuideActEvent setActName(String value) {
        params.putString("act_name", value);
        return this;
    }
}
