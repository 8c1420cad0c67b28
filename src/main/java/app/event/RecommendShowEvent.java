/*
 * Builds the "recommend_show" event from an empty Bundle, with the same five String keys as
 * "recommend_scr_show".
 */
package app.event;

import android.os.Bundle;

public class RecommendShowEvent extends BaseEvent {
    public RecommendShowEvent(){
        super("recommend_show",new Bundle());
    }

    public RecommendShowEvent setPicId(String pic_id){
        params.putString("pic_id",pic_id);
        return this;
    }

    public RecommendShowEvent setRecommendPicCnt(String recommend_pic_cnt){
        params.putString("recommend_pic_cnt",recommend_pic_cnt);
        return this;
    }

    /**
     * The list is stored as one String value, not as a Bundle array, so its format is entirely up
     * to the caller.
     */
    public RecommendShowEvent setRecommendPicTopList(String recommend_pic_top_list){
        params.putString("recommend_pic_top_list",recommend_pic_top_list);
        return this;
    }

    public RecommendShowEvent setRecommendSourceType(String recommend_source_type){
        params.putString("recommend_source_type",recommend_source_type);
        return this;
    }

    public RecommendShowEvent setSource(String source){
        params.putString("source",source);
        return this;
    }
}
