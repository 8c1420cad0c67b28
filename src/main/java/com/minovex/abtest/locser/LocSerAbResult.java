/*
 * Builds one snapshot of a server-side split result from a LocSerData. create copies the version
 * code, indexes the params by key, merges the payload's tags into the shared LocSerAbTagManager
 * pool, and then derives the set of dyed tags. These steps must run in that order, because
 * convertDyeingTag filters the stored dyeing tags against mSessionExpAllTagSet, which
 * convertAllTag fills. After creation, only dyeingTag and removeLastDyeingTag change the dyed set,
 * and each change rebuilds the mDyeingTag string from the sorted set. The getters return the live
 * fields themselves.
 */
package com.minovex.abtest.locser;

import android.text.TextUtils;

import com.drarania.abcenter.util.CheckUtil;
import com.minovex.abtest.locser.remote.LocSerData;
import com.minovex.abtest.model.AbTagData;
import com.minovex.abtest.util.AbTestLog;
import com.minovex.abtest.util.AbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 一次分流结果
 *
 * 每次分流都会从 LocSerAbTagManager 中获取当前所有实验 tag
 */
public class LocSerAbResult {
    /**
     * TreeSet keeps the tags sorted, so the string built by collectionToString has the same order
     * no matter what order the tags arrived in.
     */
    private final SortedSet<String> mSessionExpAllTagSet = new TreeSet<>();
    private final SortedSet<String> mDyeingTagSet = new TreeSet<>();
    /**
     * Holds the whole param object so getTagData can read its tag, while mAllParamsMap keeps only
     * the values for callers.
     */
    private final Map<String, LocSerData.LocSerParam> mAllDataMap = new HashMap<>();
    private final Map<String, Object> mAllParamsMap = new HashMap<>();
    private long mVersionCode;
    /**
     * Both strings stay null until their set has at least one element.
     */
    private String mSessionExpAllTag;
    private String mDyeingTag;

    private void convertAllTag(LocSerData locSerData) {
        // Registers this payload's tags first and then copies the manager's full pool, so the
        // session set holds every tag the manager knows, not only this payload's.
        LocSerAbTagManager.get().addExpTag(locSerData.getAllTagList());
        mSessionExpAllTagSet.addAll(LocSerAbTagManager.get().getAllExpTag());
        if (!CheckUtil.isCollectionNullOrEmpty(mSessionExpAllTagSet)) {
            mSessionExpAllTag = AbUtil.collectionToString(mSessionExpAllTagSet);
        }
    }

    private void convertDyeingTag(LocSerData locSerData, List<String> dyeingTagList) {
        if (!CheckUtil.isListNullOrEmpty(dyeingTagList)) {
            for (String dyeingTag : dyeingTagList) {
                if (TextUtils.isEmpty(dyeingTag)) {
                    continue;
                }
                // A stored dyeing tag survives only if a current experiment still carries it; for
                // example, stored [a, b] with session tags {a, c} keeps only a.
                if (mSessionExpAllTagSet.contains(dyeingTag)) {
                    mDyeingTagSet.add(dyeingTag);
                }
            }
        }
        List<String> emptyList = locSerData.getEmptyTestTagList();
        if (!CheckUtil.isCollectionNullOrEmpty(emptyList)) {
            for (String tag : emptyList) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                // Empty-test tags are added without the session-membership check that stored
                // dyeing tags must pass.
                mDyeingTagSet.add(tag);
            }
        }
        if (!CheckUtil.isCollectionNullOrEmpty(mDyeingTagSet)) {
            mDyeingTag = AbUtil.collectionToString(mDyeingTagSet);
        }
    }

    private void convertParams(LocSerData locSerData) {
        List<LocSerData.LocSerParam> paramsList = locSerData.getParamsList();
        if (!CheckUtil.isCollectionNullOrEmpty(paramsList)) {
            for (LocSerData.LocSerParam param : paramsList) {
                if (param == null) {
                    continue;
                }
                String key = param.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // When a later param has the same key, it overwrites the earlier one in both maps.
                mAllParamsMap.put(key, param.getValue());
                mAllDataMap.put(key, param);
            }
        }
    }

    public static LocSerAbResult create(LocSerData locSerData, List<String> dyeingTagList) {
        LocSerAbResult abResult = new LocSerAbResult();
        abResult.mVersionCode = locSerData.getVersionCode();
        abResult.convertParams(locSerData);
        abResult.convertAllTag(locSerData);
        abResult.convertDyeingTag(locSerData, dyeingTagList);
        return abResult;
    }

    /**
     * Returns false when the result holds no params or the tag is already dyed; the caller runs
     * its follow-up steps only on true.
     */
    public boolean dyeingTag(String key, String tag) {
        if (CheckUtil.isMapNullOrEmpty(mAllDataMap)) {
            AbTestLog.log("服务端分流，dyeing fail, allDataMap is null");
            return false;
        }
        if (mDyeingTagSet.contains(tag)) {
            AbTestLog.log("服务端分流，dyeing fail, key: " + key + " is already dyed with tag: " + tag);
            return false;
        }
        mDyeingTagSet.add(tag);
        mDyeingTag = AbUtil.collectionToString(mDyeingTagSet);
        return true;
    }

    public Map<String, Object> getAllParamsMap() {
        return mAllParamsMap;
    }

    public String getDyeingTag() {
        return mDyeingTag;
    }

    public SortedSet<String> getDyeingTagSet() {
        return mDyeingTagSet;
    }

    public String getSessionExpAllTag() {
        return mSessionExpAllTag;
    }

    public AbTagData getTagData(String key) {
        LocSerData.LocSerParam locSerParam = mAllDataMap.get(key);
        String tag;
        // The assignment runs only when locSerParam is non-null, and a null or empty tag yields
        // null instead of an AbTagData.
        if (locSerParam == null || TextUtils.isEmpty(tag = locSerParam.getTag())) {
            return null;
        }
        return new AbTagData(mVersionCode, tag);
    }

    public long getVersionCode() {
        return mVersionCode;
    }

    public void removeLastDyeingTag(String lastDyeingTag) {
        if (TextUtils.isEmpty(lastDyeingTag)) {
            return;
        }
        // The string is rebuilt only when something was actually removed.
        if (mDyeingTagSet.remove(lastDyeingTag)) {
            mDyeingTag = AbUtil.collectionToString(mDyeingTagSet);
        }
    }
}
