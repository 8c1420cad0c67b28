/*
 * Builds a "scr_show" event with a new Bundle; chained setters store scr_name and source as
 * strings, the last call for each key winning.
 */
package app.event;

import android.os.Bundle;

/**
 * scr_show
 * 参数,scr_name,source
 */
public class ScrShowEvent extends BaseEvent {

    public ScrShowEvent() {
        super("scr_show", new Bundle());
    }

    public ScrShowEvent setScrName(String scrName) {
        params.putString("scr_name", scrName);
        return this;
    }

    public ScrShowEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
