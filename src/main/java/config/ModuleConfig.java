/*
 * Holds the keys, switches, product lists, tags and hooks that module setup reads back through the
 * getters. Values are written only by the nested Builder. Its constructor creates the instance, so
 * the context is the only field fixed at construction. Every other field stays null, false or 0
 * until its setter runs. The builder stores the lists and maps exactly as they are passed.
 */
package config;

import android.content.Context;

import java.util.List;
import java.util.Map;

import actionfilter.ActionFilter;
import push.local.LocalPushHandler;

/**
 * What ModuleManager hands to each kit module: the app's keys, switches and tags.
 */
public class ModuleConfig {
    /**
     * Final and taken by the builder's constructor; it is the one value every config has from the
     * start.
     */
    private final Context context;
    private String productionId, appKey, channel;
    private String analyzeKeyId, analyzeSecret, analyzeCustomId, analyzeTag, analyzeExtra;
    private String pushApiKey, pushSecret, pushChannelId;
    private int smallIconResId;
    /**
     * All flags default to false, so a flag whose setter is never called reads as off.
     */
    private boolean debug, showLog, updateByAccountId, delayInit, customVerify, adTrackingEnabled;
    private List<String> filterGroupKeyList, subscriptionProductList, entitledProductList, consumableProductList;
    private Map<String, ?> userTags, deviceTags, experimentTags, systemTags;
    private ModuleCallback callback;
    /**
     * No getter exposes this hook; callers run it through prepare(), which does nothing when it is
     * null.
     */
    private Runnable prepare;
    private LocalPushHandler localNotifier;
    private ActionFilter actionFilter;

    /**
     * Private, so the only way to get an instance is Builder.
     */
    private ModuleConfig(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public String getProductionId() { return productionId; }
    public String getAppKey() { return appKey; }
    public String getChannel() { return channel; }
    public String getAnalyzeKeyId() { return analyzeKeyId; }
    public String getAnalyzeSecret() { return analyzeSecret; }
    public String getAnalyzeCustomId() { return analyzeCustomId; }
    public String getAnalyzeTag() { return analyzeTag; }
    public String getAnalyzeExtra() { return analyzeExtra; }
    public String getPushApiKey() { return pushApiKey; }
    public String getPushSecret() { return pushSecret; }
    public String getPushChannelId() { return pushChannelId; }
    public int getSmallIconResId() { return smallIconResId; }
    public boolean isDebug() { return debug; }
    public boolean isShowLog() { return showLog; }
    public boolean isUpdateByAccountId() { return updateByAccountId; }
    public boolean isDelayInit() { return delayInit; }
    public boolean isCustomVerify() { return customVerify; }
    public boolean isAdTrackingEnabled() { return adTrackingEnabled; }
    public List<String> getFilterGroupKeyList() { return filterGroupKeyList; }
    public List<String> getSubscriptionProductList() { return subscriptionProductList; }
    public List<String> getEntitledProductList() { return entitledProductList; }
    public List<String> getConsumableProductList() { return consumableProductList; }
    public Map<String, ?> getUserTags() { return userTags; }
    public Map<String, ?> getDeviceTags() { return deviceTags; }
    public Map<String, ?> getExperimentTags() { return experimentTags; }
    public Map<String, ?> getSystemTags() { return systemTags; }
    public ModuleCallback getCallback() { return callback; }
    public LocalPushHandler getLocalNotifier() { return localNotifier; }
    public ActionFilter getActionFilter() { return actionFilter; }

    /** Runs the app's own step given to the builder, if any (the push module calls it before its start). */
    public void prepare() {
        if (prepare != null) prepare.run();
    }

    public static class Builder {
        /**
         * The single config this builder fills in; each setter writes straight into it and returns
         * the builder for chaining.
         */
        private final ModuleConfig c;

        public Builder(Context context) { c = new ModuleConfig(context); }

        public Builder setProductionId(String v) { c.productionId = v; return this; }
        public Builder setAppKey(String v) { c.appKey = v; return this; }
        public Builder setChannel(String v) { c.channel = v; return this; }
        /**
         * Sets all five analytics values together. A null argument overwrites an earlier value, so
         * when this is called twice only the second call's values remain.
         */
        public Builder setAnalyze(String keyId, String secret, String customId, String tag, String extra) {
            c.analyzeKeyId = keyId; c.analyzeSecret = secret; c.analyzeCustomId = customId; c.analyzeTag = tag; c.analyzeExtra = extra;
            return this;
        }
        /**
         * Follows the same all-at-once rule as setAnalyze. smallIconResId stays 0 when setPush is
         * never called.
         */
        public Builder setPush(String apiKey, String secret, String channelId, int smallIconResId) {
            c.pushApiKey = apiKey; c.pushSecret = secret; c.pushChannelId = channelId; c.smallIconResId = smallIconResId;
            return this;
        }
        public Builder setDebug(boolean v) { c.debug = v; return this; }
        public Builder setShowLog(boolean v) { c.showLog = v; return this; }
        public Builder setUpdateByAccountId(boolean v) { c.updateByAccountId = v; return this; }
        public Builder setDelayInit(boolean v) { c.delayInit = v; return this; }
        public Builder setCustomVerify(boolean v) { c.customVerify = v; return this; }
        public Builder setAdTrackingEnabled(boolean v) { c.adTrackingEnabled = v; return this; }
        public Builder setFilterGroupKeyList(List<String> v) { c.filterGroupKeyList = v; return this; }
        /**
         * The three product lists are replaced together, and passing null for one clears it.
         * setTags below works the same way for the four tag maps.
         */
        public Builder setProducts(List<String> subscription, List<String> entitled, List<String> consumable) {
            c.subscriptionProductList = subscription; c.entitledProductList = entitled; c.consumableProductList = consumable;
            return this;
        }
        public Builder setTags(Map<String, ?> user, Map<String, ?> device, Map<String, ?> experiment, Map<String, ?> system) {
            c.userTags = user; c.deviceTags = device; c.experimentTags = experiment; c.systemTags = system;
            return this;
        }
        public Builder setCallback(ModuleCallback v) { c.callback = v; return this; }
        public Builder setPrepare(Runnable v) { c.prepare = v; return this; }
        public Builder setLocalNotifier(LocalPushHandler v) { c.localNotifier = v; return this; }
        public Builder setActionFilter(ActionFilter v) { c.actionFilter = v; return this; }

        /**
         * Returns the instance being built, not a copy. Building twice gives the same object, and
         * a setter called after build still changes a config that has already been handed out.
         */
        public ModuleConfig build() { return c; }
    }
}
