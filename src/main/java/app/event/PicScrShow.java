/*
 * Fills the "pic_scr_show" event. A Bundle is created per instance, and each chained setter writes
 * a single key: ten strings and one int. Keys whose setters are skipped are absent from the
 * Bundle, and calling a setter twice keeps only the last value. No setter checks or transforms its
 * argument.
 */
package app.event;

import android.os.Bundle;

public class PicScrShow extends BaseEvent {
    public PicScrShow() {
        super("pic_scr_show", new Bundle());
    }

    /**
     * The status is written as given. Nothing here checks it against a fixed set of states.
     */
    public PicScrShow setBadgeStatus( String badgeStatus){
        this.params.putString("badge_status", badgeStatus);
        return this;
    }

    /**
     * 分类
     * @param category
     */
    public PicScrShow setCategory( String category){
        this.params.putString("category", category);
        return this;
    }

    /**
     * 颜色类型
     * @param colorType
     */
    public PicScrShow setColorType( String colorType){
        this.params.putString("color_type", colorType);
        return this;
    }

    /**
     * first_show is a string rather than a boolean, so the caller chooses how to write it.
     */
    public PicScrShow setFirstShow( String firstShow){
        this.params.putString("first_show", firstShow);
        return this;
    }

    /**
     * 锁定类型
     * @param lockType
     */
    public PicScrShow setLockType( String lockType){
        this.params.putString("lock_type", lockType);
        return this;
    }

    public PicScrShow setMusicState( String musicState){
        this.params.putString("music_state", musicState);
        return this;
    }

    /**
     * music_volume is the only int key in this event. Readers must use getInt for it.
     */
    public PicScrShow setMusicVolume( int musicVolume){
        this.params.putInt("music_volume", musicVolume);
        return this;
    }

    /**
     * 图片ID
     * @param picId
     */
    public PicScrShow setPicId( String picId){
        this.params.putString("pic_id", picId);
        return this;
    }

    /**
     * 页面名称code
     * @param scrName
     */
    public PicScrShow setScrName( String scrName){
        this.params.putString("scr_name", scrName);
        return this;
    }

    /**
     * 来源
     * @param source
     */
    public PicScrShow setSource( String source){
        this.params.putString("source", source);
        return this;
    }

    /**
     * 标签
     * @param tag
     */
    public PicScrShow setTag( String tag){
        this.params.putString("tag", tag);
        return this;
    }

}
