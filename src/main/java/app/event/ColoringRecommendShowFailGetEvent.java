/*
 * Builds a "coloring_recommend_show_fail_get" event; the constructor gives BaseEvent an empty
 * Bundle, and the three setters write string keys into the inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * 参数：
 * type
 * source
 * source pic id
 */
public class ColoringRecommendShowFailGetEvent extends BaseEvent {

    public ColoringRecommendShowFailGetEvent() {
        super("coloring_recommend_show_fail_get", new Bundle());
    }

    /**
     * Every setter here returns this, so calls chain in any order; a repeated key keeps only the
     * last value.
     */
    public ColoringRecommendShowFailGetEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public ColoringRecommendShowFailGetEvent setType(String type) {
        params.putString("type", type);
        return this;
    }

    public ColoringRecommendShowFailGetEvent setSourcePicId(String sourcePicId) {
        params.putString("source_pic_id", sourcePicId);
        return this;
    }


}
