/*
 * Fills the "pic_get" event with two optional chained string keys, "pic_id" and "source", in a
 * Bundle created per instance.
 */
package app.event;

import android.os.Bundle;

public class PicGet extends BaseEvent {
    public PicGet() {
        super("pic_get", new Bundle());
    }


    /**
     * 图片ID
     * @param picId
     */
    public PicGet setPicId( String picId){
        this.params.putString("pic_id", picId);
        return this;
    }


    /**
     * 来源
     * @param source
     */
    public PicGet setSource( String source){
        this.params.putString("source", source);
        return this;
    }

}
