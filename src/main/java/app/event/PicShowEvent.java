/*
 * Builds the "pic_show" event with seven chained setters; "count" is the only int, stored by
 * putInt, and the other six keys hold Strings.
 */
package app.event;

import android.os.Bundle;

public class PicShowEvent extends BaseEvent {
    public PicShowEvent(){
        super("pic_show",new Bundle());
    }

    public PicShowEvent setCategory(String category){
        params.putString("category",category);
        return this;
    }

    public PicShowEvent setCount(int count){
        params.putInt("count",count);
        return this;
    }

    public PicShowEvent setDispatchType(String dispatch_type){
        params.putString("dispatch_type",dispatch_type);
        return this;
    }

    /**
     * "pic_id" and "source_pic_id" are separate keys, and each setter writes only its own.
     */
    public PicShowEvent setPicId(String pic_id){
        params.putString("pic_id",pic_id);
        return this;
    }

    /**
     * "rank" is stored as a String, so a numeric position is converted by the caller before this
     * call.
     */
    public PicShowEvent setRank(String rank){
        params.putString("rank",rank);
        return this;
    }

    public PicShowEvent setSource(String source){
        params.putString("source",source);
        return this;
    }

    public PicShowEvent setSourcePicId(String source_pic_id){
        params.putString("source_pic_id",source_pic_id);
        return this;
    }
}
