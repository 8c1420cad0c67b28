/*
 * Builds the pic_complete event through fluent setters. Each setter puts one key into the event's
 * params and returns the same event, so calls chain. Calling a setter twice replaces that key's
 * earlier value, since a Bundle keeps one value per key. Keys that are never set are absent from
 * the event.
 */
package app.event;

import android.os.Bundle;

/**
 * key: pic_complete -> 作品完成. The keys of PicEndEvent plus the session's coloring figures; the
 * counts are ints, progress a double, every other field a string.
 */
public class PicCompleteEvent extends BaseEvent {
    public PicCompleteEvent() {
        super("pic_complete", new Bundle());
    }

    public PicCompleteEvent setCostTime(int time) { params.putInt("cost_time", time); return this; }

    public PicCompleteEvent setCostHint(int hint) { params.putInt("cost_hint", hint); return this; }

    public PicCompleteEvent setFirstAct(String firstAct) { params.putString("first_act", firstAct); return this; }

    public PicCompleteEvent setPicId(String picId) { params.putString("pic_id", picId); return this; }

    public PicCompleteEvent setProgress(double progress) { params.putDouble("progress", progress); return this; }

    public PicCompleteEvent setDispatchType(String dispatchType) { params.putString("dispatch_type", dispatchType); return this; }

    public PicCompleteEvent setSourcePicId(String sourcePicId) { params.putString("source_pic_id", sourcePicId); return this; }

    /**
     * unselect_num and complete_num are separate int counts, and neither is derived from the other
     * here.
     */
    public PicCompleteEvent setUnSelectNum(int num) { params.putInt("unselect_num", num); return this; }

    public PicCompleteEvent setCompleteNum(int num) { params.putInt("complete_num", num); return this; }

    /**
     * long_tap holds a count, not a flag.
     */
    public PicCompleteEvent setLongTap(int count) { params.putInt("long_tap", count); return this; }

    /**
     * The key is shortened to incentive_active_cnt.
     */
    public PicCompleteEvent setIncentiveActiveCount(int count) { params.putInt("incentive_active_cnt", count); return this; }

    public PicCompleteEvent setTapPanel(String tapPanel) { params.putString("tap_panel", tapPanel); return this; }

    public PicCompleteEvent setCategory(String category) { params.putString("category", category); return this; }

    public PicCompleteEvent setSource(String source) { params.putString("source", source); return this; }

    public PicCompleteEvent setType(String type) { params.putString("type", type); return this; }

    /**
     * not_default_theme takes a string rather than a boolean, so the caller chooses its text form.
     */
    public PicCompleteEvent setNotDefaultTheme(String notDefaultTheme) { params.putString("not_default_theme", notDefaultTheme); return this; }
}
