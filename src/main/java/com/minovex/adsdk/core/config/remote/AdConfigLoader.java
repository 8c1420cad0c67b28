/*
 * Fetches the ad configuration from the remote server with one blocking HTTP POST. The constructor
 * fixes the endpoint and app key once. fetchConfig then builds a JSON body from the AB-test user
 * data, the trace ids from buildTraceInfo and the device and ad state from buildUserAdInfo. It
 * sends that body through an OkHttpClient built from the RemoteConfig and returns the response's
 * data object. Failures come back as exceptions rather than null, so callers tell an unchanged
 * config, a background call and an I/O or server error apart by exception type.
 */
package com.minovex.adsdk.core.config.remote;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ads.env.AppEnvironmentInfo;
import ads.util.DeviceMemoryInfo;
import ads.env.MediaSourceProvider;
import ads.util.TimeFormatter;

import com.drarania.abcenter.bridge.AbUserTagData;

import com.minovex.adsdk.common.AdSdkCommon;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ad.config.AdapterInitializer;
import ad.config.RemoteConfig;

import ads.data.AdConfigRepository;
import ads.data.AdSessionTracker;
import ads.data.DeviceInfoCollector;

import ads.mixer.SdkInitConfig;

import app.adcache.AdCacheManager;
import app.adcache.AdPresenter;

import ads.core.AdType;
import base.AdvertisingIdProvider;
import base.UuidProvider;

import http.HttpClientFactory;

import ads.settings.LocalForceSettings;

import java.io.IOException;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class AdConfigLoader {
    private final OkHttpClient httpClient;
    private final String appKey;
    private final String configUrl;

    private final String tag = "ADSDK_AdConfigLoader";
    private final RemoteConfig configSourceInfo;

    /**
     * The order of host selection matters: test mode replaces the default host, and the stage
     * check runs last, so it wins over both. The path embeds the app key, so the URL stays fixed
     * for the life of this loader.
     */
    public AdConfigLoader(SdkInitConfig sdkInitConfig, RemoteConfig configSourceInfo) {
        httpClient = HttpClientFactory.create(configSourceInfo);
        this.configSourceInfo = configSourceInfo;
        String host = "https://api.adsdk.example";
        if (sdkInitConfig.isTestMode()) {
            host = "https://api-test.adsdk.example";
        }
        appKey = sdkInitConfig.getAppKey();
        if (LocalForceSettings.getInstance().isStageEnabled()) {
            host = "https://api-stage.adsdk.example";
        }

        configUrl = host + "/adconfig/v7.1/production/" + sdkInitConfig.getAppKey() + "/strategies";
    }

    /**
     * The request trace id is the RemoteConfig key when one is set and non-empty; otherwise it is
     * a fresh random UUID on each call. Any failure keeps the fields already put, so the object
     * sent may be empty or partial.
     */
    private JSONObject buildTraceInfo() {
        JSONObject traceInfo = new JSONObject();
        try {
            String requestTraceId = UUID.randomUUID().toString();
            if (configSourceInfo != null && !TextUtils.isEmpty(configSourceInfo.getKey())) {
                requestTraceId = configSourceInfo.getKey();
            }
            traceInfo.put("requestTraceId", requestTraceId);
            traceInfo.put("lastResponseTraceId", AdConfigRepository.getInstance().getResponseTraceId());
        } catch (Throwable e) {
            // no-op
        }
        return traceInfo;

    }

    /**
     * ts carries the same millisecond value that clientTime formats, sent as a string. needAdType,
     * latestEvents and cacheInfo all depend on configType. One try covers every put, so a throw
     * from any provider skips the remaining fields and returns the object built so far.
     */
    private JSONObject buildUserAdInfo(String appKey, ConfigType configType, Context context) {
        JSONObject res = new JSONObject();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            res.put("sessionId", AdSessionTracker.getInstance().getSessionId());
            res.put("ts", String.valueOf(currentTimeMillis));
            res.put("timezone", TimeZone.getDefault().getID());
            res.put("clientTime", TimeFormatter.format(currentTimeMillis));
            res.put("platform", "android");
            res.put("deviceAdvertisingId", AdvertisingIdProvider.getInstance().getAdvertisingId(context));
            res.put("app", context.getPackageName());
            res.put("deviceResolution", AppEnvironmentInfo.getDeviceResolution(context));
            res.put("networkStatus", AppEnvironmentInfo.getNetworkStatus(context));
            res.put("luid", AppEnvironmentInfo.getLuid(context));
            res.put("learningsId", AppEnvironmentInfo.getLearningsId(context));
            res.put("productId", appKey);
            res.put("deviceOsHardwareModel", AppEnvironmentInfo.getDeviceModel());
            res.put("needAdType", configType.getValue());
            res.put("uuid", UuidProvider.getInstance().getUuid(context));
            res.put("latestEvents", AdPresenter.getInstance().getLatestEvents(configType));
            res.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            res.put("deviceStatus", DeviceInfoCollector.collect(context).toJson());
            res.put("cacheInfo", AdCacheManager.getInstance().getAdsJson(configType));
        } catch (Throwable e) {
            // no-op
        }
        return res;
    }

    /**
     * onHeaders fires for every successful HTTP response before the body is checked.
     * onResponseTraceInfo fires only when a data object was parsed.
     */
    public interface ResponseCallback {
        void onHeaders(Headers responseHeader);

        void onResponseTraceInfo(JSONObject traceJson);
    }

    /**
     * Throws BackGroundException before any network work while the app is in the background. The
     * media source is set through MediaSourceProvider before the request is sent, so it stays set
     * even if the request fails.
     */
    public JSONObject fetchConfig(AbUserTagData abTestData, ResponseCallback callback) throws Throwable {
        if (AdSdkCommon.getInstance().isInBackground()) {
            throw new RemoteConfigError.BackGroundException("In background");
        }
        MediaSourceProvider.setMediaSource(abTestData.getMediaSource());
        HttpUrl url = HttpUrl.parse(configUrl);
        Objects.requireNonNull(url);
        HttpUrl.Builder urlBuilder = url.newBuilder();
        Application application = AdapterInitializer.getInstance().getApplication();
        String userInfoJson = abTestData.toJson(application);

        urlBuilder.addQueryParameter("apiKey", "YOUR_API_KEY");
        Headers.Builder headerBuilder = new Headers.Builder();

        headerBuilder.add("User-Agent", DeviceMemoryInfo.getUserAgent(application));
        JSONObject body = new JSONObject();
        body.put("initConfigSource", configSourceInfo.getLabel());
        body.put("userInfo", userInfoJson);
        body.put("requestTraceInfo", buildTraceInfo());
        body.put("userAdInfo", buildUserAdInfo(appKey, configSourceInfo.getSettings(), application));

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), mediaType);
        String urlString = urlBuilder.build().toString();
        Request request =
                new Request.Builder().headers(headerBuilder.build()).url(urlString).post(requestBody).build();
        // execute() blocks until the response arrives, so this method must not run on the main
        // thread.
        Response response = httpClient.newCall(request).execute();
        // A non-2xx response is closed and reported with its HTTP code; for example, a 500 becomes
        // "request fail, http code 500".
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("request fail, http code " + response.code());
        }
        Headers headers = response.headers();
        if (callback != null) {
            callback.onHeaders(headers);
        }
        ResponseBody resBody = response.body();
        if (resBody == null) {
            throw new IOException("response body is null");
        } else {
            String resString = resBody.string().trim();
            if (TextUtils.isEmpty(resString)) {
                throw new IOException("response body to string is null");
            }

            JSONObject jsonObject = new JSONObject(resString);
            // code starts at -1, so a body with no status object counts as unusable. If status
            // exists but has no code, optInt gives 0, which counts as success when data is
            // present.
            int code = -1;
            JSONObject data = null;
            try {
                JSONObject status = jsonObject.optJSONObject("status");
                if (status != null) {
                    code = status.optInt("code");
                }
                // getJSONObject throws when data is missing or is not an object. The catch then
                // leaves data null, and onResponseTraceInfo is not called.
                data = jsonObject.getJSONObject("data");
                if (callback != null) {
                    callback.onResponseTraceInfo(data.optJSONObject("responseTraceInfo"));
                }
            } catch (Exception e) {
                //no-op
            }
            // Code 0 with data returns data, and 2001 throws ConfigNotUpdateException. Any other
            // result, including 0 without data, throws an IOException that carries the code.
            if (code == 0 && data != null) {
                return data;
            }
            // 2001: the server has no newer config
            if (code == 2001) {
                throw new RemoteConfigError.ConfigNotUpdateException("No update");
            }
            throw new IOException("unuseful response, status code " + code);
        }
    }

    /**
     * value is the string sent as needAdType, and AdControlManager compares it with ad type names
     * to decide which entries an update touches.
     */
    public enum ConfigType {
        CONFIG_TYPE_BANNER("banner"),
        CONFIG_TYPE_INTERSTITIAL("interstitial"),
        CONFIG_TYPE_REWARDED("reward"),
        CONFIG_TYPE_ALL("all");

        private final String value;

        ConfigType(String value) {
            this.value = value;
        }

        /**
         * Maps the three listed AdType values and falls back to CONFIG_TYPE_ALL for any other. A
         * null adType throws NullPointerException from the switch.
         */
        public static ConfigType fromAdType(AdType adType) {
            switch (adType) {
                case BANNER:
                    return ConfigType.CONFIG_TYPE_BANNER;
                case INTERSTITIAL:
                    return ConfigType.CONFIG_TYPE_INTERSTITIAL;
                case REWARDED:
                    return ConfigType.CONFIG_TYPE_REWARDED;
                default:
                    return ConfigType.CONFIG_TYPE_ALL;
            }
        }

        public String getValue() {
            return value;
        }
    }
}
