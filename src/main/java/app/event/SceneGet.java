/*
 * Builds the scene_get event; the scene id is a string while total_scene_count and lotus_use are
 * ints, each set by a chainable setter.
 */
package app.event;

import android.os.Bundle;

/**
 * key: scene_get -> 获得了新的场景
 * id: 场景id
 * total_scene_count: 收集场景总数
 */
public class SceneGet extends BaseEvent {
    public SceneGet() {
        super("scene_get", new Bundle());
    }

    public SceneGet setId(String id) {
        params.putString("id", id);
        return this;
    }

    public SceneGet setTotalSceneCount(int totalSceneCount) {
        params.putInt("total_scene_count", totalSceneCount);
        return this;
    }

    /**
     * Uses putInt, so the value lands under lotus_use as an int.
     */
    public SceneGet setLotusUse(int lotusUse) {
        params.putInt("lotus_use", lotusUse);
        return this;
    }
}
