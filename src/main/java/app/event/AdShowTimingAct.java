/*
 * Builds the ad_show_timing_act analytics event: the constructor sets the event key with a new
 * empty Bundle, and five chainable setters each store one string under a fixed key in the
 * inherited params.
 */
package app.event;

import android.os.Bundle;

/**
 * key: ad_show_timing_act -> 广告展示计时的埋点
 */
public class AdShowTimingAct extends BaseEvent {
    public AdShowTimingAct() {
        super("ad_show_timing_act", new Bundle());
    }

    /**
     * Returns this for chaining; a second call overwrites the earlier ad_show_id.
     */
    public AdShowTimingAct setAdShowId(String adShowId) {
        params.putString("ad_show_id", adShowId);
        return this;
    }

    public AdShowTimingAct setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public AdShowTimingAct setActName(String actName) {
        params.putString("act_name", actName);
        return this;
    }

    public AdShowTimingAct setPlacementType(String placementType) {
        params.putString("placement_type", placementType);
        return this;
    }

    public AdShowTimingAct setPlacement(String placement) {
        params.putString("placement", placement);
        return this;
    }
}
