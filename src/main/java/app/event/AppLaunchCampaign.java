/*
 * Builds the app_launch_campaign event; setters add scene and action as strings and duration as an
 * int to the inherited params, returning this for chaining.
 */
package app.event;

import android.os.Bundle;

/**
 * key: app_launch_campaign -> 启动app的来源
 */
public class AppLaunchCampaign extends BaseEvent {
    public AppLaunchCampaign() {
        super("app_launch_campaign", new Bundle());
    }

    public AppLaunchCampaign setScene(String scene) {
        params.putString("scene", scene);
        return this;
    }

    public AppLaunchCampaign setAction(String action) {
        params.putString("action", action);
        return this;
    }

    /**
     * Stored with putInt, not as a string.
     */
    public AppLaunchCampaign setDuration(int duration) {
        params.putInt("duration", duration);
        return this;
    }
}
