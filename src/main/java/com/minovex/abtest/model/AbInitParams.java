/*
 * Holds the settings AbTestManager.init reads, set through chained setters that each return this,
 * e.g. new AbInitParams().setContext(ctx).setDefaultConfigFileName("ab.json").setShowLog(true).
 */
package com.minovex.abtest.model;

import android.content.Context;

import com.minovex.abtest.AbTestManager;

import java.util.List;

/**
 * What the A/B kit is started with.
 */
public class AbInitParams {
    /**
     * init uses only this context's application context, for the preferences and the assets.
     */
    private Context context;
    private String productionId;
    private boolean debug, showLog, dyeing, updateByAccountId;
    /**
     * An asset path read as a top-level JSON object; if left null or empty, the kit starts with no
     * experiment values.
     */
    private String defaultConfigFileName;
    private List<String> filterGroupKeyList;
    /**
     * Optional; when null, init and tag updates report to no one.
     */
    private AbTestManager.AbResultCallback abResultCallback;

    public AbInitParams setContext(Context context) { this.context = context; return this; }
    public AbInitParams setProductionId(String productionId) { this.productionId = productionId; return this; }
    public AbInitParams setDebug(boolean debug) { this.debug = debug; return this; }
    /**
     * showLog gates AbTestManager's debug log lines, which are tagged AbTestManager.
     */
    public AbInitParams setShowLog(boolean showLog) { this.showLog = showLog; return this; }
    public AbInitParams setDyeing(boolean dyeing) { this.dyeing = dyeing; return this; }
    public AbInitParams setUpdateByAccountId(boolean v) { this.updateByAccountId = v; return this; }
    public AbInitParams setDefaultConfigFileName(String name) { this.defaultConfigFileName = name; return this; }
    public AbInitParams setFilterGroupKeyList(List<String> list) { this.filterGroupKeyList = list; return this; }
    public AbInitParams setAbResultCallback(AbTestManager.AbResultCallback callback) { this.abResultCallback = callback; return this; }

    public Context getContext() { return context; }
    public String getProductionId() { return productionId; }
    public boolean isDebug() { return debug; }
    public boolean isShowLog() { return showLog; }
    public boolean isDyeing() { return dyeing; }
    public String getDefaultConfigFileName() { return defaultConfigFileName; }
    public AbTestManager.AbResultCallback getAbResultCallback() { return abResultCallback; }
}
