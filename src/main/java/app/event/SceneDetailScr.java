/*
 * Builds the scene_detail_scr event; setEvent and setId each put one string into the inherited
 * params and return this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: scene_detail_scr -> 点进场景详情页
 */
public class SceneDetailScr extends BaseEvent {
    public SceneDetailScr() {
        super("scene_detail_scr", new Bundle());
    }

    public SceneDetailScr setEvent(String event) {
        params.putString("event", event);
        return this;
    }

    public SceneDetailScr setId(String id) {
        params.putString("id", id);
        return this;
    }
}
