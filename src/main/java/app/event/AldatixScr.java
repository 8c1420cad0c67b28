/*
 * Fills the "aldatix_scr" event. A fresh Bundle is created per instance, and each setter puts one
 * string under a snake_case key and returns this for chaining. Keys whose setters are skipped are
 * absent, and a repeated call overwrites the earlier value.
 */
package app.event;

import android.os.Bundle;

public class AldatixScr extends BaseEvent {
    public AldatixScr() {
        super("aldatix_scr", new Bundle());
    }


    /**
     * 卡片Id
     * @param cardId
     */
    public AldatixScr setCardId( String cardId){
        this.params.putString("card_id", cardId);
        return this;
    }


    /**
     * 是否完成
     * @param isFinished
     */
    public AldatixScr setIsFinished( String isFinished){
        this.params.putString("is_finished", isFinished);
        return this;
    }


    /**
     * 完成的图片数量
     * @param picFinish
     */
    public AldatixScr setPicFinish( String picFinish){
        // The counts and play time are stored as strings, so callers format any numbers
        // themselves. Nothing here parses or range-checks them.
        this.params.putString("pic_finish", picFinish);
        return this;
    }


    /**
     * 图片总数
     * @param picTotal
     */
    public AldatixScr setPicTotal( String picTotal){
        this.params.putString("pic_total", picTotal);
        return this;
    }


    /**
     * 播放时长
     * @param playTime
     */
    public AldatixScr setPlayTime( String playTime){
        this.params.putString("play_time", playTime);
        return this;
    }

    /**
     * Stores its argument unchanged under "process_cnt", like the other setters.
     */
    public AldatixScr setProcessCnt( String processCnt){
        this.params.putString("process_cnt", processCnt);
        return this;
    }


    /**
     * 页面名称code
     * @param scrName
     */
    public AldatixScr setScrName( String scrName){
        this.params.putString("scr_name", scrName);
        return this;
    }


    /**
     * 来源
     * @param source
     */
    public AldatixScr setSource( String source){
        this.params.putString("source", source);
        return this;
    }

}
