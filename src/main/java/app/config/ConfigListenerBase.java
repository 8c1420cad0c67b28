/*
 * Provides a base for ConfigListener implementations: it keeps the ConfigHolder it was built with,
 * turns a config update into an applyConfig call when the fetch scope qualifies, and gives empty
 * bodies for the value, list, map and ad-event callbacks. Subclasses override only the callbacks
 * they use.
 */
package app.config;

import android.content.Context;

import sdk.SharedPrefsFactory;

import event.AdEvent;

import usertag.ConfigData;
import usertag.ConfigResultManager;

import core.ConfigHolder;

import java.util.List;
import java.util.Map;

public abstract class ConfigListenerBase implements ConfigListener {

    private final ConfigHolder config;

    public ConfigListenerBase(ConfigHolder config) {
        this.config = config;
    }

    @Override
    public void onConfigUpdate(ConfigData configData, ConfigResultManager.FetchScope scope) {
        // Only the ALL and EXCLUDE_AF_PUSH_API scopes reach applyConfig; any other scope, null
        // included, drops the update unless a subclass overrides shouldApply.
        if (shouldApply(scope)) {
            applyConfig(configData);
        }
    }

    protected static SharedPrefsFactory.PrefsStore openStore(Context context) {
        return SharedPrefsFactory.getInstance().getStore(context);
    }

    @Override
    public void onValueUpdated(String value, String data) {
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
    }

    @Override
    public void onAdEventDone(AdEvent adEvent) {
    }

    @Override
    public void onListUpdated(String stringKey, List<String> data) {
    }

    @Override
    public void onMapUpdated(Map<String, String> data) {
    }

    @Override
    public void onMapFlushed(Map<String, String> data) {
    }

    @Override
    public void onMapRemoved(Map<String, String> data) {
    }

    protected ConfigHolder getConfig() {
        return config;
    }

    /**
     * Does nothing by default, so a listener that does not override it ignores config updates.
     */
    public void applyConfig(ConfigData configData) {

    }

    public boolean shouldApply(ConfigResultManager.FetchScope scope) {
        return scope == ConfigResultManager.FetchScope.ALL
                || scope == ConfigResultManager.FetchScope.EXCLUDE_AF_PUSH_API;
    }

}
