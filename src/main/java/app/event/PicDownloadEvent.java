/*
 * Builds a "pic_download" event: the constructor hands BaseEvent a fresh Bundle and eight setters
 * fill it, each storing one string under a fixed key and returning this for chaining.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数：source, category, template, type, pic id, source pic id, dispatch type, first act
 */

public class PicDownloadEvent extends BaseEvent {

    public PicDownloadEvent() {
        super("pic_download", new Bundle());
    }

    public PicDownloadEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public PicDownloadEvent setCategory(String category) {
        params.putString("category", category);
        return this;
    }

    public PicDownloadEvent setTemplate(String template) {
        params.putString("template", template);
        return this;
    }

    public PicDownloadEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    /**
     * pic_id and source_pic_id are distinct keys filled by separate calls; nothing copies one into
     * the other.
     */
    public PicDownloadEvent setPicId(String id) {
        params.putString("pic_id", id);
        return this;
    }

    public PicDownloadEvent setSourcePicId(String id) {
        params.putString("source_pic_id", id);
        return this;
    }

    public PicDownloadEvent setDispatchType(String dispatchType) {
        params.putString("dispatch_type", dispatchType);
        return this;
    }

    /**
     * PicClickEvent and PicEndEvent use the same first_act and dispatch_type keys as strings, so
     * one value can be passed to all three events.
     */
    public PicDownloadEvent setFirstAct(String firstAct){
        params.putString("first_act", firstAct);
        return this;
    }
}
