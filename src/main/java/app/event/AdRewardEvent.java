package app.event;

import android.os.Bundle;

/**
 * key: ad_reward -> 激励广告展示. ad_show_id and placement use the key names of the other ad events.
 */
public class AdRewardEvent extends BaseEvent {
    public AdRewardEvent() {
        super("ad_reward", new Bundle());
    }

    public AdRewardEvent setShowId(String adShowId) { params.putString("ad_show_id", adShowId); return this; }

    public AdRewardEvent setSource(String source) { params.putString("source", source); return this; }

    public AdRewardEvent setPlacement(String placement) { params.putString("placement", placement); return this; }

    public AdRewardEvent setAdType(String adType) { params.putString("ad_type", adType); return this; }
}
