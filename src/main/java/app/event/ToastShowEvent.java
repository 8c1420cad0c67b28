/*
 * Builds a "toast_show" event; setToastId stores the id as a string and returns this.
 */
package app.event;

import android.os.Bundle;

public class ToastShowEvent extends BaseEvent {

    public ToastShowEvent() {
        super("toast_show", new Bundle());

    }

    public ToastShowEvent setToastId(String id) {
        params.putString("toast_id", id);
        return this;
    }
}
