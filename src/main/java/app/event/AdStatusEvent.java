package app.event;

import android.os.Bundle;

/**
 * key: ad_status -> 广告状态 (e.g. a reward ad that was not ready when asked for).
 */
public class AdStatusEvent extends BaseEvent {
    public AdStatusEvent() {
        super("ad_status", new Bundle());
    }

    public AdStatusEvent setStatus(String status) {
        params.putString("status", status);
        return this;
    }
}
