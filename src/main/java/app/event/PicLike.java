/*
 * Fills the "pic_like" event. It starts with an empty Bundle, and each chained setter writes one
 * key. A key is present only if its setter was called, and a repeated call replaces the earlier
 * value.
 */
package app.event;

import android.os.Bundle;

public class PicLike extends BaseEvent {
    public PicLike() {
        super("pic_like", new Bundle());
    }


    /**
     * 活动名称code
     * @param actName
     */
    public PicLike setActName( String actName){
        this.params.putString("act_name", actName);
        return this;
    }


    /**
     * 活动值
     * @param actValue
     */
    public PicLike setActValue( int actValue){
        // act_value is the only int key in this event. Every other field is stored as a string.
        this.params.putInt("act_value", actValue);
        return this;
    }


    /**
     * 分类
     * @param category
     */
    public PicLike setCategory( String category){
        this.params.putString("category", category);
        return this;
    }


    /**
     * 分发类型
     * @param dispatchType
     */
    public PicLike setDispatchType( String dispatchType){
        this.params.putString("dispatch_type", dispatchType);
        return this;
    }


    /**
     * 图片ID
     * @param picId
     */
    public PicLike setPicId( String picId){
        this.params.putString("pic_id", picId);
        return this;
    }


    /**
     * 来源
     * @param source
     */
    public PicLike setSource( String source){
        this.params.putString("source", source);
        return this;
    }


    /**
     * 来源图片ID
     * @param sourcePicId
     */
    public PicLike setSourcePicId( String sourcePicId){
        // Stored apart from "pic_id", so one event can carry both picture ids side by side.
        this.params.putString("source_pic_id", sourcePicId);
        return this;
    }

}
