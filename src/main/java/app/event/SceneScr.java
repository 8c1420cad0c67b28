/*
 * Builds the scene_scr event; setEvent stores one string and returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: scene_scr -> 场景页被打开
 */
public class SceneScr extends BaseEvent {
    public SceneScr() {
        super("scene_scr", new Bundle());
    }

    public SceneScr setEvent(String event) {
        params.putString("event", event);
        return this;
    }
}
