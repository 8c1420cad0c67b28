/*
 * Fills the "pic_hit_hit" event. Two strings ("last_pic_id", "source") and three ints (the show
 * counts) go into a fresh Bundle through chained setters. Unset keys are absent, and a repeated
 * call overwrites the earlier value.
 */
package app.event;

import android.os.Bundle;

public class PicHitHit extends BaseEvent {
    public PicHitHit() {
        super("pic_hit_hit", new Bundle());
    }


    /**
     * 上一张图片ID
     * @param lastPicId
     */
    public PicHitHit setLastPicId( String lastPicId){
        this.params.putString("last_pic_id", lastPicId);
        return this;
    }


    /**
     * 显示的图片的数量
     * @param picShowNum
     */
    public PicHitHit setPicShowNum( int picShowNum){
        // The counts are stored with putInt. A reader using getInt sees 0 for a count that was
        // never set, which looks the same as a real zero.
        this.params.putInt("pic_show_num", picShowNum);
        return this;
    }


    /**
     * 显示次数
     * @param showCount
     */
    public PicHitHit setShowCount( int showCount){
        this.params.putInt("show_count", showCount);
        return this;
    }


    /**
     * 今日显示次数
     * @param showCountToday
     */
    public PicHitHit setShowCountToday( int showCountToday){
        this.params.putInt("show_count_today", showCountToday);
        return this;
    }


    /**
     * 来源
     * @param source
     */
    public PicHitHit setSource( String source){
        this.params.putString("source", source);
        return this;
    }

}
