/*
 * Builds a "sw_click" event: a fresh Bundle goes to BaseEvent, and chained setters store sw_name,
 * source and state as strings.
 */
package app.event;

import android.os.Bundle;

public class SwClickEvent extends BaseEvent {

    public SwClickEvent() {
        super("sw_click", new Bundle());

    }

    public SwClickEvent setSwName(String name) {
        params.putString("sw_name", name);
        return this;
    }

    public SwClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public SwClickEvent setState(String state) {
        params.putString("state", state);
        return this;
    }
}
