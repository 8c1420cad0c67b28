/*
 * Builds a "daily_share_act" event: a new Bundle goes to BaseEvent, chained setters add type and
 * act name as strings, and time goes in as an int via putInt.
 */
package app.event;

import android.os.Bundle;

public class DailyShareActEvent extends BaseEvent {

    public DailyShareActEvent() {
        super("daily_share_act", new Bundle());
    }

    public DailyShareActEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    public DailyShareActEvent setActName(String actName) {
        params.putString("act_name", actName);
        return this;
    }

    public DailyShareActEvent setTime(int time) {
        params.putInt("time", time);
        return this;
    }
}
