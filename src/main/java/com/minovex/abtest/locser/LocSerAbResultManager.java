/*
 * Process-wide singleton that holds the current LocSerAbResult and pushes it into storage, event
 * properties and callbacks. init must run before getLocalResult, getRemoteResult or any dyeing;
 * only getRemoteResult checks for this. The remote fetch runs on the loc-ser thread, and
 * updateResult rebuilds the result on the UI thread, replacing mAbResult as a whole each time.
 * dyeingTag changes the current result in place, then mirrors each change to the event property, a
 * dyeing event and stored data.
 */
package com.minovex.abtest.locser;

import android.content.Context;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.business.AbEventManager;
import com.minovex.abtest.locser.provider.LocalLocSerDataProvider;
import com.minovex.abtest.locser.provider.RemoteLocSerDataProvider;
import com.minovex.abtest.locser.remote.LocSerData;
import com.minovex.abtest.locser.remote.LocSerDataLoader;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.model.AbTagData;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbThreadUtil;
import com.minovex.abtest.util.AbUtil;

import java.util.Map;

public class LocSerAbResultManager {

    private static final String PROPERTY_KEY_ALL_TAG = "locSerAbTestAllTag";
    private static final String PROPERTY_KEY_DYEING_TAG = "locSerAbTestTag";
    /**
     * volatile so that threads other than the UI thread, which writes the field, see the newest
     * result reference.
     */
    private volatile LocSerAbResult mAbResult;
    private AbInitParams mAbInitParams;

    /**
     * Holder idiom: the singleton is created when get() first loads this class, and the JVM's
     * class initialisation makes that thread-safe.
     */
    private static class Holder {
        private static final LocSerAbResultManager singleton = new LocSerAbResultManager();

        static LocSerAbResultManager getInstance() {
            return singleton;
        }
    }

    public static LocSerAbResultManager get() {
        return Holder.getInstance();
    }

    private void notifyLocSerAbResult(AbTestManager.LocSerAbResultCallback callback,
        LocSerData locSerData, boolean isSuccess) {
        if (callback == null)
            return;
        // The config-get event is sent before the callback runs, on the UI thread; on the failure
        // path locSerData is null.
        AbThreadUtil.runOnUiThread(() -> {
            AbEventManager.sendSerConfigGetEvent(locSerData,
                LocSerDataLoader.REQUEST_COST_TIME);
            if (isSuccess) {
                AbTestLog.log("服务端分流，getRemoteLocSerAbResult: onSuccess");
                callback.onSuccess();
            } else {
                AbTestLog.log("服务端分流，getRemoteLocSerAbResult: onFail");
                callback.onFail();
            }
        });
    }

    private LocSerAbResultManager() {
    }

    private void updateResult(LocSerData locSerData) {
        updateResult(locSerData, null);
    }

    private void updateResult(LocSerData locSerData, AbTestManager.LocSerAbResultCallback callback) {
        // Posting to the UI thread means building and publishing the result happen there even when
        // the call comes from the loc-ser worker.
        AbThreadUtil.runOnUiThread(() -> {
            Context context = mAbInitParams.getContext();
            // Feeds in the dyeing tags saved earlier, so dyeing carries over only for tags that
            // still exist in the new session.
            mAbResult = LocSerAbResult.create(locSerData, AbUtil.getLocSerDyeingTag(context));
            // Writes back the filtered set, so stale tags dropped by create also leave storage.
            AbUtil.saveLocSerDyeingTag(context, mAbResult);
            String sessionExpAllTag = mAbResult.getSessionExpAllTag();
            String dyeingTag = mAbResult.getDyeingTag();
            AbUtil.setEventProperty(PROPERTY_KEY_ALL_TAG, sessionExpAllTag);
            AbUtil.setEventProperty(PROPERTY_KEY_DYEING_TAG, dyeingTag);
            if (AbTestLog.isShowLog()) {
                AbTestLog.log("服务端分流，当前所有参数: " + AbCenterUtil.toJsonString(getAllParams()));
                AbTestLog.log("服务端分流，locSerAbTestAllTag: " + sessionExpAllTag);
                AbTestLog.log("服务端分流，locSerAbTestTag: " + dyeingTag);
            }
            // On the local path the callback is null, so nothing is notified; on the remote path
            // success is reported only after the event properties are set.
            notifyLocSerAbResult(callback, locSerData, true);
        });
    }

    public void dyeingTag(String key) {
        // Before the first result exists, dyeing requests are ignored without logging.
        if (mAbResult == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            AbTestLog.log("服务端分流，dyeing fail, key is empty");
            return;
        }
        // The key must already have been read through LocSerAbTagManager's cache; otherwise there
        // is no tag to dye.
        AbTagData tagData = LocSerAbTagManager.get().getCacheTagData(key);
        if (tagData == null) {
            AbTestLog.log("服务端分流，dyeing fail, key: " + key + " not getData before dyeing");
            return;
        }
        String tag = tagData.getTag();
        if (mAbResult.dyeingTag(key, tag)) {
            // Each key keeps at most one dyed tag: if key k was dyed with t1 and is now dyed with
            // t2, t2 is added, t1 is removed and t2 is cached as k's last tag.
            String lastDyeingTag = LocSerAbTagManager.get().getLastDyeingTag(key);
            mAbResult.removeLastDyeingTag(lastDyeingTag);
            LocSerAbTagManager.get().cacheLastDyeingTag(key, tag);
            String dyeingTag = mAbResult.getDyeingTag();
            if (AbTestLog.isShowLog()) {
                AbTestLog.log("服务端分流，dyeing success, key: " + key + " , tag: " + tag);
                AbTestLog.log("服务端分流，染色后当前" + PROPERTY_KEY_DYEING_TAG + ": " + dyeingTag);
            }
            AbUtil.setEventProperty(PROPERTY_KEY_DYEING_TAG, dyeingTag);
            AbEventManager.sendLocSerDyeingEvent(tagData, key,
                mAbResult.getVersionCode());
            // Saved after every successful dye, so the change outlives the process.
            AbUtil.saveLocSerDyeingTag(mAbInitParams.getContext(), mAbResult);
        }
    }

    public Map<String, Object> getAllParams() {
        if (mAbResult == null) {
            return null;
        }
        return mAbResult.getAllParamsMap();
    }

    /**
     * Errors from the local provider are swallowed, and a missing local file simply leaves the
     * current result unchanged.
     */
    public void getLocalResult() {
        LocSerData locSerData = null;
        try {
            locSerData = new LocalLocSerDataProvider(mAbInitParams).getLocSerData();
        } catch (Throwable ignore) {
        }
        if (locSerData == null) {
            return;
        }
        updateResult(locSerData);
    }

    public void getRemoteResult(AbTestManager.LocSerAbResultCallback callback) {
        if (mAbInitParams == null) {
            if (callback != null) {
                AbThreadUtil.runOnUiThread(() -> {
                    AbTestLog.log("服务端分流，getRemoteLocSerAbResult: onFail");
                    callback.onFail();
                });
            }
            return;
        }
        AbUserTagData userTagData = AbUserTagManager.get().generaAbUserTagData();
        // Sends the stored dyeing tags with the user data, so the server sees what was dyed
        // before.
        userTagData.setDyeingTagsList(AbUtil.getLocSerDyeingTag(mAbInitParams.getContext()));
        AbThreadUtil.runOnLocSerThread(() -> {
            LocSerData locSerData = null;
            try {
                locSerData = new RemoteLocSerDataProvider(mAbInitParams).getLocSerData(userTagData);
            } catch (Throwable ignore) {
            }
            if (locSerData == null) {
                // A null result covers both a thrown error and the provider rejecting an older
                // version; either way the callback fails.
                notifyLocSerAbResult(callback, null, false);
                return;
            }
            updateResult(locSerData, callback);
        });
    }

    public AbTagData getTagData(String key) {
        if (mAbResult == null) {
            return null;
        }
        return mAbResult.getTagData(key);
    }

    public void init(AbInitParams abInitParams) {
        this.mAbInitParams = abInitParams;
    }
}
