/*
 * Pairs an event name with its parameter Bundle; both are set only in the constructor and exposed
 * through getters.
 */
package event.log;

import android.os.Bundle;

class EventPayload {
    private String eventName;
    private Bundle params;
    public EventPayload(String eventName, Bundle params) {
        this.eventName = eventName;
        this.params = params;
    }

    public Bundle getParams() {
        return this.params;
    }

    public String getEventName() {
        return this.eventName;
    }
}
