/*
 * Keeps single string values and string lists for the ConfigHolder's local maps, each persisted in
 * its own preference store. Strings go to the local store and string map, and lists go as JSON to
 * the remote store and list map. Writing a key on one side removes it from the other, so a key
 * holds either a string or a list, never both. onSync rebuilds both maps from the stores.
 */
package app.config;

import android.content.Context;

import sdk.SdkContext;
import sdk.SharedPrefsFactory;

import util.GsonHolder;

import core.AppContextProvider;
import core.ConfigHolder;

import java.util.List;
import java.util.Map;

public class LocalConfigListener extends ConfigListenerBase {

    public LocalConfigListener(ConfigHolder config) {
        super(config);
    }

    private SharedPrefsFactory.PrefsStore getRemoteStore(Context context) {
        return SharedPrefsFactory.getInstance().getRemoteStore(context);
    }

    private SharedPrefsFactory.PrefsStore getLocalStore(Context context) {
        return SharedPrefsFactory.getInstance().getLocalStore(context);
    }

    @Override
    public void onListUpdated(String key, List<String> data) {
        SharedPrefsFactory.PrefsStore store = getRemoteStore(SdkContext.getInstance().getApplication());
        // The map keeps the list object itself, while the store holds its JSON text, which
        // syncRemoteMap parses back.
        getConfig().getLocalMaps().getListMap().put(key, data);
        store.put(key, GsonHolder.toJson(data));
        SharedPrefsFactory.PrefsStore localStore = getLocalStore(SdkContext.getInstance().getApplication());
        Map<String, String> sMap = getConfig().getLocalMaps().getStringMap();
        // Clears any string under the same key; for example, onValueUpdated("a", "x") followed by
        // onListUpdated("a", list) leaves "a" only in the list map and remote store.
        removeStaleKey(key, localStore, sMap);
    }

    private void syncRemoteMap(AppContextProvider context) {
        SharedPrefsFactory.PrefsStore store = getRemoteStore(context.getContext());
        Map<String, ?> remoteMap = store.getAll();
        if (remoteMap != null && !remoteMap.isEmpty()) {
            Map<String, List<String>> listMap = getConfig().getLocalMaps().getListMap();
            for (Map.Entry<String, ?> entry : remoteMap.entrySet()) {
                // Each stored JSON string is parsed back to a list, overwriting same-key entries;
                // keys present only in memory stay.
                List<String> fromJson = GsonHolder.fromJson(String.valueOf(entry.getValue()));
                listMap.put(entry.getKey(), fromJson);
            }
        }
    }

    private void syncLocalMap(AppContextProvider context) {
        SharedPrefsFactory.PrefsStore store = getLocalStore(context.getContext());
        Map<String, ?> localMap = store.getAll();
        if (localMap != null && !localMap.isEmpty()) {
            Map<String, String> sMap = getConfig().getLocalMaps().getStringMap();
            for (Map.Entry<String, ?> entry : localMap.entrySet()) {
                // String.valueOf turns any non-string stored value into its text form.
                sMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    // A key is kept in only one of the two stores; drop it from the other one.
    private void removeStaleKey(String key, SharedPrefsFactory.PrefsStore store, Map<?, ?> map) {
        // Removing from the store as well as the map stops a later onSync from bringing the stale
        // key back from disk.
        store.remove(key);
        map.remove(key);
    }

    @Override
    public void onValueUpdated(String key, String data) {
        SharedPrefsFactory.PrefsStore store = getLocalStore(SdkContext.getInstance().getApplication());
        getConfig().getLocalMaps().getStringMap().put(key, data);
        store.put(key, data);
        SharedPrefsFactory.PrefsStore remoteStore = getRemoteStore(SdkContext.getInstance().getApplication());
        Map<String, List<String>> stringMap = getConfig().getLocalMaps().getListMap();
        // Clears any list kept under this key, the mirror of what onListUpdated does for strings.
        removeStaleKey(key, remoteStore, stringMap);
    }

    @Override
    public void onSync(AppContextProvider configProvider) {
        syncLocalMap(configProvider);
        syncRemoteMap(configProvider);
    }

}
