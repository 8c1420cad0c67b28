/*
 * Fills the "user_status" event with many optional settings and identity fields. A fresh Bundle is
 * created per instance, and each setter stores one key and returns this for chaining. Most values
 * are strings; total_scene_count is an int and font_scale a double. Only the keys whose setters
 * were called appear in the event.
 */
package app.event;

import android.os.Bundle;

public class UserStatus extends BaseEvent {
    public UserStatus() {
        super("user_status", new Bundle());
    }

    /**
     * 音效状态
     * @param soundEffect
     */
    public UserStatus setSoundEffect( String soundEffect){
        this.params.putString("sound_effect", soundEffect);
        return this;
    }

    /**
     * 平板状态
     * @param tabletState
     */
    public UserStatus setTabletState( String tabletState){
        this.params.putString("tablet_state", tabletState);
        return this;
    }

    /**
     * 场景总数
     * @param totalSceneCount
     */
    public UserStatus setTotalSceneCount( int totalSceneCount){
        // Stored with putInt, unlike the string settings around it, so readers must use getInt.
        this.params.putInt("total_scene_count", totalSceneCount);
        return this;
    }

    /**
     * 震动状态
     * @param vibration
     */
    public UserStatus setVibration( String vibration){
        this.params.putString("vibration", vibration);
        return this;
    }

    /**
     * Like the other on/off-style settings here, this is a string, so the caller decides its text
     * form.
     */
    public UserStatus setAutoSwitchColor( String autoSwitchColor){
        this.params.putString("auto_switch_color", autoSwitchColor);
        return this;
    }

    /**
     * 背景音乐状态
     * @param bgmState
     */
    public UserStatus setBgmState( String bgmState){
        this.params.putString("bgm_state", bgmState);
        return this;
    }

    /**
     * Written as given, like every string setter here. Passing null stores a null entry under
     * "color_effect".
     */
    public UserStatus setColorEffect( String colorEffect){
        this.params.putString("color_effect", colorEffect);
        return this;
    }

    /**
     * current_scene_id is a string, while total_scene_count is an int.
     */
    public UserStatus setCurrentSceneId( String currentSceneId){
        this.params.putString("current_scene_id", currentSceneId);
        return this;
    }

    /**
     * 字体大小
     * @param fontScale
     */
    public UserStatus setFontScale( double fontScale){
        // The only double key in this event. A value such as 1.15 is stored exactly as passed,
        // with no rounding.
        this.params.putDouble("font_scale", fontScale);
        return this;
    }

    /**
     * geo country
     * @param geoCountry
     */
    public UserStatus setGeoCountry( String geoCountry){
        this.params.putString("geo_country", geoCountry);
        return this;
    }

    public UserStatus setHiddenCompleted( String hiddenCompleted){
        this.params.putString("hidden_completed", hiddenCompleted);
        return this;
    }

    public UserStatus setHiddenPattleProgress( String hiddenPattleProgress){
        // The key keeps the method's spelling, "hidden_pattle_progress", so queries must match it
        // exactly.
        this.params.putString("hidden_pattle_progress", hiddenPattleProgress);
        return this;
    }

    /**
     * 登录方式
     * @param loginPlatform
     */
    public UserStatus setLoginPlatform( String loginPlatform){
        this.params.putString("login_platform", loginPlatform);
        return this;
    }

    /**
     * 用户登录id
     * @param loginUserId
     */
    public UserStatus setLoginUserId( String loginUserId){
        // Stored separately from "login_platform". Setting one never fills in the other.
        this.params.putString("login_user_id", loginUserId);
        return this;
    }

    public UserStatus setLongPress( String longPress){
        this.params.putString("long_press", longPress);
        return this;
    }

    /**
     * shadow_hint_color is a string, so the colour format is up to the caller.
     */
    public UserStatus setShadowHintColor( String shadowHintColor){
        this.params.putString("shadow_hint_color", shadowHintColor);
        return this;
    }

    /**
     * SIM卡国家
     * @param simCountry
     */
    public UserStatus setSimCountry( String simCountry){
        // Independent of "geo_country". Neither setter derives its value from the other.
        this.params.putString("sim_country", simCountry);
        return this;
    }

}
