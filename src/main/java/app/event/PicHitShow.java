/*
 * Fills the "pic_hit_show" event with two int counts, "show_count" and "show_count_today". Each
 * setter returns this, and unset keys are left out.
 */
package app.event;

import android.os.Bundle;

public class PicHitShow extends BaseEvent {
    public PicHitShow() {
        super("pic_hit_show", new Bundle());
    }


    /**
     * 显示次数
     * @param showCount
     */
    public PicHitShow setShowCount( int showCount){
        this.params.putInt("show_count", showCount);
        return this;
    }


    /**
     * 今日显示次数
     * @param showCountToday
     */
    public PicHitShow setShowCountToday( int showCountToday){
        this.params.putInt("show_count_today", showCountToday);
        return this;
    }

}
