/*
 * Builds the pattle_btn_click event; two chainable setters store the pattle position and source as
 * strings in the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: pattle_btn_click -> 调色板被点击
 */
public class PattleBtnClick extends BaseEvent {
    public PattleBtnClick() {
        super("pattle_btn_click", new Bundle());
    }

    public PattleBtnClick setPattlePosition(String pattlePosition) {
        params.putString("pattle_position", pattlePosition);
        return this;
    }

    public PattleBtnClick setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
