/*
 * Builds the "pic_share" event from an empty Bundle with eight chained String setters. Its keys
 * overlap with "pic_start": both carry "category", "dispatch_type", "first_act", "pic_id",
 * "source" and "source_pic_id", while only this event has "template" and "type".
 */
package app.event;

import android.os.Bundle;

public class PicShareEvent extends BaseEvent {
    public PicShareEvent(){
        super("pic_share",new Bundle());
    }

    public PicShareEvent setCategory(String category){
        params.putString("category",category);
        return this;
    }

    public PicShareEvent setDispatchType(String dispatch_type){
        params.putString("dispatch_type",dispatch_type);
        return this;
    }

    public PicShareEvent setFirstAct(String first_act){
        params.putString("first_act",first_act);
        return this;
    }

    public PicShareEvent setPicId(String pic_id){
        params.putString("pic_id",pic_id);
        return this;
    }

    public PicShareEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    /**
     * "source_pic_id" is a separate key from "pic_id"; setting one leaves the other untouched.
     */
    public PicShareEvent setSourcePicId(String source_pic_id){
        params.putString("source_pic_id",source_pic_id);
        return this;
    }

    public PicShareEvent setTemplate(String template){
        params.putString("template",template);
        return this;
    }

    public PicShareEvent setType(String type){
        params.putString("type",type);
        return this;
    }
}
