/*
 * Builds the scr_rotate event; screen name, pattle position and tablet state are stored as strings
 * by setters that each return this for chaining.
 */
package app.event;

import android.os.Bundle;

/**
 * key: scr_rotate -> 屏幕旋转事件
 */
public class ScrRotate extends BaseEvent {
    public ScrRotate() {
        super("scr_rotate", new Bundle());
    }

    public ScrRotate setScrName(String scrName) {
        params.putString("scr_name", scrName);
        return this;
    }

    public ScrRotate setPattlePosition(String pattlePosition) {
        params.putString("pattle_position", pattlePosition);
        return this;
    }

    public ScrRotate setTabletState(String tabletState) {
        params.putString("tablet_state", tabletState);
        return this;
    }
}
