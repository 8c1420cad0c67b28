/*
 * Builds a "pic_color_info" event in a new Bundle given to BaseEvent. Cost time, cost hint and
 * relax cnt go in as ints, while the hard moment and selection counts go in as strings, so readers
 * must use the matching getter for each key.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数
 * pic id
 * color id
 * cost time
 * cost hint
 * relax cnt
 * hard moment 10/15
 * auto select cnt
 * manual select cnt
 * long press cnt
 */
public class PicColorInfoEvent extends BaseEvent {

    public PicColorInfoEvent() {
        super("pic_color_info", new Bundle());
    }

    public PicColorInfoEvent setPicId(String picId) {
        params.putString("pic_id", picId);
        return this;
    }

    public PicColorInfoEvent setColorId(String colorId) {
        params.putString("color_id", colorId);
        return this;
    }

    public PicColorInfoEvent setCostTime(int costTime) {
        params.putInt("cost_time", costTime);
        return this;
    }

    public PicColorInfoEvent setCostHint(int costHint) {
        params.putInt("cost_hint", costHint);
        return this;
    }

    public PicColorInfoEvent setRelaxCnt(int cnt) {
        params.putInt("relax_cnt", cnt);
        return this;
    }

    /**
     * The 10 and 15 variants are separate keys, hard_moment_10 and hard_moment_15; setting one
     * leaves the other untouched.
     */
    public PicColorInfoEvent setHardMoment10(String value) {
        params.putString("hard_moment_10", value);
        return this;
    }

    public PicColorInfoEvent setHardMoment15(String value) {
        params.putString("hard_moment_15", value);
        return this;
    }

    /**
     * Although a count, this key and the two after it are stored with putString, so the caller
     * converts the number to text.
     */
    public PicColorInfoEvent setAutoSelectCnt(String cnt) {
        params.putString("auto_select_cnt", cnt);
        return this;
    }

    public PicColorInfoEvent setManualSelectCnt(String cnt) {
        params.putString("manual_select_cnt", cnt);
        return this;
    }

    public PicColorInfoEvent setLongPressCnt(String cnt) {
        params.putString("long_press_cnt", cnt);
        return this;
    }
}
