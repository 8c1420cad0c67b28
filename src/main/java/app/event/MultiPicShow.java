/*
 * Builds the multi_pic_show event; four string setters record the source, dispatch type,
 * source_pic_id and pic_id, each returning this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: multi_pic_show -> 多图展示
 */
public class MultiPicShow extends BaseEvent {
    public MultiPicShow() {
        super("multi_pic_show", new Bundle());
    }

    public MultiPicShow setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public MultiPicShow setDispatchType(String dispatchType) {
        params.putString("dispatch_type", dispatchType);
        return this;
    }

    /**
     * source_pic_id and pic_id are separate keys set by separate methods.
     */
    public MultiPicShow setSourcePicId(String sourcePicId) {
        params.putString("source_pic_id", sourcePicId);
        return this;
    }

    public MultiPicShow setPicId(String picId) {
        params.putString("pic_id", picId);
        return this;
    }
}
