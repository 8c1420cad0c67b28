/*
 * Builds a "pic_click" event: the constructor passes BaseEvent a fresh Bundle, and eight chained
 * setters each write one key and return this. All values are strings except count, which is an
 * int.
 */
package app.event;

import android.os.Bundle;

public class PicClickEvent extends BaseEvent {

    public PicClickEvent() {
        super("pic_click", new Bundle());
    }

    public PicClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public PicClickEvent setCategory(String category) {
        params.putString("category", category);
        return this;
    }

    /**
     * Rank is a String here, so a numeric position is formatted by the caller before it is stored.
     */
    public PicClickEvent setRank(String rank) {
        params.putString("rank", rank);
        return this;
    }

    public PicClickEvent setPicId(String picId) {
        params.putString("pic_id", picId);
        return this;
    }

    public PicClickEvent setSourcePicId(String sourcePicId) {
        params.putString("source_pic_id", sourcePicId);
        return this;
    }

    /**
     * Read back with getInt; a second call replaces the first.
     */
    public PicClickEvent setCount(int count) {
        params.putInt("count", count);
        return this;
    }

    public PicClickEvent setDispatchType(String dispatchType) {
        params.putString("dispatch_type", dispatchType);
        return this;
    }

    public PicClickEvent setFirstAct(String firstAct){
        params.putString("first_act", firstAct);
        return this;
    }
}
