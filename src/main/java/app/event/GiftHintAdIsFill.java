/*
 * Fills the "gift_hint_ad_is_fill" event. Four chained setters each store one string, under
 * "ad_show_id", "placement", "placement_type" and "position", in a Bundle created per instance.
 * Unset keys are simply absent.
 */
package app.event;

import android.os.Bundle;

//广告填充
public class GiftHintAdIsFill extends BaseEvent{
    public GiftHintAdIsFill() {
        super("gift_hint_ad_is_fill",new Bundle());
    }

    public GiftHintAdIsFill setAdShowId(String adShowId){
        this.params.putString("ad_show_id", adShowId);
        return this;
    }

    public GiftHintAdIsFill setPlacement(String placement){
        this.params.putString("placement", placement);
        return this;
    }

    public GiftHintAdIsFill setPlacementType(String placementType){
        this.params.putString("placement_type", placementType);
        return this;
    }
    /**
     * 广告位置
     * @param position
     */
    public GiftHintAdIsFill setPosition(String position){
        this.params.putString("position", position);
        return this;
    }
}
