/*
 * Builds a "pic_end" event: a new Bundle is passed to BaseEvent, and ten chained setters fill it.
 * Cost time, cost hint and count are stored as ints; category, source, rank, the two pic ids,
 * dispatch type and first act are stored as strings.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数:cost time  cost hint  category  source  rank  pic id  source pic id  count  dispatch type  first act
 */

public class PicEndEvent extends BaseEvent {
    public PicEndEvent() {
        super("pic_end", new Bundle());
    }

    /**
     * Int-valued; a reader must use getInt, since getString on this key yields null.
     */
    public PicEndEvent setCostTime(int time) {
        params.putInt("cost_time", time);
        return this;
    }

    public PicEndEvent setCostHint(int hint) {
        params.putInt("cost_hint", hint);
        return this;
    }

    public PicEndEvent setCategory(String category) {
        params.putString("category", category);
        return this;
    }

    public PicEndEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public PicEndEvent setRank(String rank) {
        params.putString("rank", rank);
        return this;
    }

    public PicEndEvent setPicId(String picId) {
        params.putString("pic_id", picId);
        return this;
    }

    public PicEndEvent setSourcePicId(String sourcePicId) {
        params.putString("source_pic_id", sourcePicId);
        return this;
    }

    /**
     * Same "count" key and int type as in PicClickEvent, so both events can share one reader.
     */
    public PicEndEvent setCount(int count) {
        params.putInt("count", count);
        return this;
    }

    public PicEndEvent setDispatchType(String dispatchType) {
        params.putString("dispatch_type", dispatchType);
        return this;
    }

    public PicEndEvent setFirstAct(String firstAct) {
        params.putString("first_act", firstAct);
        return this;
    }
}
