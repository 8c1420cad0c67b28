/*
 * Builds the "pic_start" event with eight chained setters: the keys of "pic_show" plus
 * "first_act". "count" goes in with putInt and every other key with putString. Each call returns
 * this, so a caller can set any subset in one expression.
 */
package app.event;

import android.os.Bundle;

public class PicStartEvent extends BaseEvent {
    public PicStartEvent(){
        super("pic_start",new Bundle());
    }

    public PicStartEvent setCategory(String category){
        params.putString("category",category);
        return this;
    }

    /**
     * A count of zero is still stored; only keys whose setter is never called are left out of the
     * Bundle.
     */
    public PicStartEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }

    public PicStartEvent setDispatchType(String dispatch_type){
        params.putString("dispatch_type",dispatch_type);
        return this;
    }

    public PicStartEvent setFirstAct(String first_act){
        params.putString("first_act",first_act);
        return this;
    }

    public PicStartEvent setPicId(String pic_id){
        params.putString("pic_id",pic_id);
        return this;
    }

    public PicStartEvent setRank(String rank){
        params.putString("rank",rank);
        return this;
    }

    public PicStartEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    public PicStartEvent setSourcePicId(String source_pic_id){
        params.putString("source_pic_id",source_pic_id);
        return this;
    }
}
