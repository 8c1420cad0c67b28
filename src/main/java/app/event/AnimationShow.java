/*
 * Builds the animation_show event with a fresh Bundle; each setter writes one string parameter
 * into the inherited params and returns this, so setters chain in any order.
 */
package app.event;

import android.os.Bundle;

/**
 * key: animation_show -> 动画展示埋点
 */
public class AnimationShow extends BaseEvent {
    public AnimationShow() {
        super("animation_show", new Bundle());
    }

    public AnimationShow setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public AnimationShow setAnimationName(String animationName) {
        params.putString("animation_name", animationName);
        return this;
    }

    public AnimationShow setState(String state) {
        params.putString("state", state);
        return this;
    }
}
