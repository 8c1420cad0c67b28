/*
 * Fetches the ad configuration over the network through AdConfigLoader. While the fetch runs, it
 * captures the A/B tag and flow-domain values from the response headers and a trace id from the
 * response. The returned JSON is parsed with the callback's settings and validated; on failure a
 * validation error is reported and the exception is rethrown. A valid config is written to the
 * local cache when storage is allowed, and a result is built from it unless cache-only mode
 * applies to a non-init fetch.
 */
package adconfig;

import android.text.TextUtils;

import ads.data.AdConfigRepository;
import ads.data.AdEventReporter;
import ads.mixer.SdkInitConfig;

import ads.env.AppEnvironmentInfo;
import ads.util.ConfigSourceResolver;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.drarania.abcenter.util.AbCenterAnalyzeUtil;
import com.minovex.adsdk.common.AdSdkCommon;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.RemoteAdConfig;
import com.minovex.adsdk.core.config.remote.AdConfigLoader;
import com.minovex.adsdk.core.config.remote.AdControlManager;

import okhttp3.Headers;

import ads.core.ConsentPrefs;

import ads.util.AdLog;

import ad.config.AdConfigValidator;
import ad.config.ConfigSource;
import ad.config.FetchReason;

import org.json.JSONObject;

public class RemoteConfigProcessor extends BaseConfigProcessor {

    public RemoteConfigProcessor(SdkInitConfig contextProvider, AbCenterHelper abCenterHelper) {
        super(contextProvider, abCenterHelper);
    }

    @Override
    public String getName() {
        return "Remote";
    }

    @Override
    public AdConfigResult load(AbUserTagData tagData) throws Throwable {
        // The callback must already be set, since its settings and tag are read later in this
        // method.
        JSONObject remoteJsonObj = new AdConfigLoader(getContextProvider(), getCallback()).fetchConfig(tagData, new AdConfigLoader.ResponseCallback() {
            @Override
            public void onHeaders(Headers headers) {
                applyHeaders(RemoteConfigProcessor.this, headers);
            }

            @Override
            public void onResponseTraceInfo(JSONObject traceInfo) {
                if (traceInfo != null) {
                    // The trace id is kept only when it is non-empty, both in memory in the
                    // repository and persisted in ConsentPrefs.
                    String traceId = traceInfo.optString("responseTraceId");
                    if (!TextUtils.isEmpty(traceId)) {
                        AdConfigRepository.getInstance().setResponseTraceId(traceId);
                        ConsentPrefs.getInstance(AdSdkCommon.getInstance().getContext()).putString("responseTraceId", traceId);
                    }
                }
            }
        });

        RemoteAdConfig remoteAdConfig = null;
        try {
            remoteAdConfig = RemoteAdConfig.getFromJsonObj(remoteJsonObj, getCallback().getSettings());
            AdConfigValidator.validateRemoteConfig(remoteAdConfig);
        } catch (Throwable e) {
            // The config source is attached only when parsing got far enough to produce a source
            // map. Any failure while serializing it leaves the empty string.
            String configSource = "";
            if (remoteAdConfig != null && remoteAdConfig.getConfigSourceMap() != null) {
                try {
                    configSource = ConfigSourceResolver.toJson(remoteAdConfig.getConfigSourceMap()).toString();
                } catch (Throwable ignore) {
                }
            }
            AdEventReporter.reportConfigValidError(configSource, e.getMessage());
            // Rethrown after reporting, so the caller of load still sees the failure.
            throw  e;
        }

        // cache local
        if (AdControlManager.getInstance().isStorageAllowed()) {
            // The raw fetched JSON is cached before the cache-only check, so cache-only fetches
            // still refresh the file.
            writeRemoteCache(remoteJsonObj.toString());
        }

        // in cache-only mode the config is stored but no result is returned
        if (AppEnvironmentInfo.isCacheOnlyMode() && !FetchReason.INIT.getValue().equalsIgnoreCase(getCallback().getTag())) {
            return null;
        }

        if (remoteJsonObj != null) {
            // Uses the repository's A/B values, which the header callback updated during this
            // fetch.
            AdConfigResult result = buildRemoteResult(remoteAdConfig);
            if (result != null) {
                result.setInitSource(ConfigSource.REMOTE.getValue());
            }
            return result;
        }
        return null;
    }

    static void applyHeaders(RemoteConfigProcessor processor, Headers headers) {
        processor.handleHeaders(headers);
    }

    private void handleHeaders(Headers headers) {
        // Both headers are required. If either is missing or empty, an IllegalArgumentException is
        // thrown inside the header callback and neither value is saved.
        String abTag = headers.get("mo-ab-tag");
        String domainData = headers.get("mo-ab-flowdomain");
        if (TextUtils.isEmpty(abTag) || TextUtils.isEmpty(domainData)) {
            throw new IllegalArgumentException("header parse error");
        }
        saveAbTag(abTag);
        saveDomainData(domainData);
    }

    private void saveAbTag(String abTag) {
        if (TextUtils.isEmpty(abTag)) {
            return;
        }
        AdConfigRepository.getInstance().setAbTestTag(abTag);

        // A tag of "void" (any case) clears the event property and skips ConsentPrefs, although
        // the repository still stores "void" as the tag.
        if ("void".equalsIgnoreCase(abTag)) {
            AdLog.debug(logTag, "final config abTestTag : empty");
            AbCenterAnalyzeUtil.setEventProperty("adAbTestTag", "");
        } else {
            AdLog.debug(logTag, "final config abTestTag :" + abTag);
            AbCenterAnalyzeUtil.setEventProperty("adAbTestTag", abTag);

            ConsentPrefs.getInstance(AdSdkCommon.getInstance().getContext()).putString("abTestTag", abTag);
        }
    }

    private void saveDomainData(String domainData) {
        if (domainData == null) {
            return;
        }
        AdLog.debug(logTag, "final config domainData :" + domainData);
        // The raw header must be parsed into the repository first, because the parsed values are
        // what gets pushed to AbUserTagManager as the flow-domain tag.
        AdConfigRepository.getInstance().parseAbTestValues(domainData);
        AbUserTagManager.get().setMoFlowDomainTag(AdConfigRepository.getInstance().getAbTestValues());
    }
}
