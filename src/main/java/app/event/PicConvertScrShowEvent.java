/*
 * Builds a "pic_convert_scr_show" event: an empty Bundle goes to BaseEvent, and five chained
 * setters store template, type, pic_id, scr_name and source, all as strings.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数: type, template, pic id, scr name, source
 */

public class PicConvertScrShowEvent extends BaseEvent {

    public PicConvertScrShowEvent() {
        super("pic_convert_scr_show", new Bundle());
    }

    public PicConvertScrShowEvent setTemplate(String template) {
        params.putString("template", template);
        return this;
    }

    public PicConvertScrShowEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    /**
     * Setters may run in any order; only the last value for each key survives in the Bundle.
     */
    public PicConvertScrShowEvent setPicId(String id) {
        params.putString("pic_id", id);
        return this;
    }

    public PicConvertScrShowEvent setScrName(String name) {
        params.putString("scr_name", name);
        return this;
    }

    public PicConvertScrShowEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
