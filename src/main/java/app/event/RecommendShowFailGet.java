/*
 * Builds the recommend_show_fail_get event; source, recommend source type, type and picture id are
 * all strings, each set by a setter that returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: recommend_show_fail_get -> 推荐内容展示失败
 */
public class RecommendShowFailGet extends BaseEvent {
    public RecommendShowFailGet() {
        super("recommend_show_fail_get", new Bundle());
    }

    public RecommendShowFailGet setSource(String source) {
        params.putString("source", source);
        return this;
    }

    /**
     * Writes recommend_source_type, a key apart from the plain type set by setType.
     */
    public RecommendShowFailGet setRecommendSourceType(String recommendSourceType) {
        params.putString("recommend_source_type", recommendSourceType);
        return this;
    }

    public RecommendShowFailGet setType(String type) {
        params.putString("type", type);
        return this;
    }

    public RecommendShowFailGet setPicId(String picId) {
        params.putString("pic_id", picId);
        return this;
    }
}
