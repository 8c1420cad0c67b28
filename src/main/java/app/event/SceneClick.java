/*
 * Builds the scene_click event with a new Bundle; state, id, father id and first act are stored as
 * strings through chainable setters on the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: scene_click -> 场景点击
 */
public class SceneClick extends BaseEvent {
    public SceneClick() {
        super("scene_click", new Bundle());
    }

    public SceneClick setState(String state) {
        params.putString("state", state);
        return this;
    }

    public SceneClick setId(String id) {
        params.putString("id", id);
        return this;
    }

    public SceneClick setFatherId(String fatherId) {
        params.putString("father_id", fatherId);
        return this;
    }

    public SceneClick setFirstAct(String firstAct) {
        params.putString("first_act", firstAct);
        return this;
    }
}
