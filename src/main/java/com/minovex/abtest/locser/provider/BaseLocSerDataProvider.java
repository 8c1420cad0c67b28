/*
 * Base for the split-data providers. It holds the init params, reads and writes the cached split
 * JSON under one fixed disk key, and returns null from both getLocSerData overloads, so each
 * subclass overrides the one it serves.
 */
package com.minovex.abtest.locser.provider;

import android.content.Context;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.abtest.locser.remote.LocSerData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.IOUtil;

import java.util.concurrent.atomic.AtomicLong;

public class BaseLocSerDataProvider {

    /**
     * Static, so every provider in the process shares it; it starts at 0, so the first remote
     * result with a non-negative version is accepted.
     */
    private static final AtomicLong sLastVersionCode = new AtomicLong(0);

    public static long getLastVersionCode() {
        return sLastVersionCode.get();
    }

    public static void setLastVersionCode(long versionCode) {
        sLastVersionCode.set(versionCode);
    }

    private final AbInitParams mAbInitParams;

    public BaseLocSerDataProvider(AbInitParams abInitParams) {
        mAbInitParams = abInitParams;
    }

    protected AbInitParams getAbInitParams() {
        return mAbInitParams;
    }

    protected Context getContext() {
        return mAbInitParams.getContext();
    }

    public LocSerData getLocSerData() {
        return null;
    }

    /**
     * Uses the same key as saveLocalLocSerData, so data saved by the remote provider is what a
     * later local load reads.
     */
    protected String getLocalLocSerDataJson() {
        return IOUtil.loadAbTestDataFromDisk(getContext(),
            "abtest_loc_ser_data");
    }

    public LocSerData getLocSerData(AbUserTagData abUserTagData) {
        return null;
    }

    protected void saveLocalLocSerData(String json) {
        IOUtil.saveAbTestDataToDisk(getContext(), "abtest_loc_ser_data", json);
    }
}
