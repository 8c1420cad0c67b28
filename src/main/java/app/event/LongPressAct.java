/*
 * Builds the long_press_act event; type and setting are strings while the two color counts,
 * color_block_n and color_n, are stored as ints.
 */
package app.event;

import android.os.Bundle;

/**
 * key: long_press_act -> 相关长按操作
 */
public class LongPressAct extends BaseEvent {
    public LongPressAct() {
        super("long_press_act", new Bundle());
    }

    public LongPressAct setType(String type) {
        params.putString("type", type);
        return this;
    }

    public LongPressAct setSetting(String setting) {
        params.putString("setting", setting);
        return this;
    }

    /**
     * Separate key from setColorN; each count is written only by its own setter.
     */
    public LongPressAct setColorBlockN(int colorBlockN) {
        params.putInt("color_block_n", colorBlockN);
        return this;
    }

    public LongPressAct setColorN(int colorN) {
        params.putInt("color_n", colorN);
        return this;
    }
}
