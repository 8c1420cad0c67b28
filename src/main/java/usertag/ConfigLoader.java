/*
 * Fetches the user-tag configuration over HTTP. The constructor builds one shared OkHttp client
 * and the endpoint URL. fetchConfig performs a blocking encrypted POST and parses the JSON reply.
 * request runs that fetch on a caller-supplied executor and posts the outcome to a LoadCallback
 * through ThreadUtils. Every failure, from HTTP status to JSON parsing, is thrown as a Throwable
 * that request turns into onError.
 */
package usertag;

import android.text.TextUtils;

import net.ixredor.ServerTagsReporter;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import util.ThreadUtils;

import org.json.JSONObject;

import core.AppContextProvider;

import remote.RemoteSettings;

/**
 * 配置加载
 */
public class ConfigLoader {
    private final OkHttpClient httpClient;
    private final String baseUrl;
    private final AppContextProvider appInfo;

    public ConfigLoader(AppContextProvider appInfo) {
        this.appInfo = appInfo;
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message ->
                Logger2.debug("UserTag_ConfigLoader", "getRemoteConfig: " + message)
        );

        // Full request and response bodies are logged only in debug builds; otherwise the
        // interceptor logs nothing.
        if (appInfo.isDebug()) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        httpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .retryOnConnectionFailure(true)
                .eventListenerFactory(ServerTagsReporter.createReporter())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The host is chosen by environment, then replaced by the stage host whenever
        // RemoteSettings enables it, so the stage flag wins over both test and release; the app id
        // ends the path.
        String apiUrl;
        if (appInfo.isTestEnvironment()) {
            // test
            apiUrl = "https://api-test.learnings.ai";
        } else {
            // release
            apiUrl = "https://api.learnings.ai";
        }
        String overrideServer = RemoteSettings.getInstance().useStageServer() ? "https://api-stage.learnings.ai" : apiUrl;
        baseUrl = overrideServer +
                "/usertag/v4.1/production/" +
                appInfo.getAppId();
    }

    /**
     * This is a blocking call, so it must run off the caller's thread; a new UserTagConfigLoader
     * supplies both the query parameters and the encrypted body for each fetch.
     */
    private ConfigData fetchConfig() throws Throwable {
        UserTagConfigLoader userTagConfigLoader = new UserTagConfigLoader(appInfo);
        final HttpUrl.Builder httpUrlBuilder = HttpUrl.get(baseUrl).newBuilder();
        Map<String, String> params = userTagConfigLoader.getRequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String url = httpUrlBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("platform", "android")
                .addHeader("app", appInfo.getContext().getPackageName());

        RequestBody requestBody = RequestBody.create(
                userTagConfigLoader.encryptRequestBody(),
                MediaType.get("text/plain"));
        requestBuilder.post(requestBody);

        Request httpRequest = requestBuilder.build();
        Response httpResponse = this.httpClient.newCall(httpRequest).execute();
        // A non-2xx response is closed here because its body is never read.
        if (!httpResponse.isSuccessful()) {
            httpResponse.close();
            throw new IOException("response not successful");
        }
        ResponseBody body = httpResponse.body();
        if (body == null) {
            throw new IOException("response body is null");
        }
        // string() reads the whole body and closes it, so the response needs no further close on
        // the paths below.
        String responseString = body.string();
        if (TextUtils.isEmpty(responseString)) {
            throw new IOException("response body to string is null");
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("UserTag_ConfigLoader", "getRemoteConfig: " + responseString);
        }
        JSONObject responseJSON = new JSONObject(responseString);
        JSONObject statusJSON = responseJSON.getJSONObject("status");
        // Only status code 0 counts as success; missing status or data keys make the JSON getters
        // throw, which also reaches onError.
        if (statusJSON.getInt("code") == 0) {
            return ConfigData.fromJson(responseJSON.getJSONObject("data"));
        } else {
            throw new IOException("status not successful");
        }
    }

    public void request(ExecutorService executorService, final LoadCallback loadCallback) {
        // Invalid arguments or a shut-down executor return without invoking the callback at all,
        // so callers get neither onSuccess nor onError.
        if (loadCallback == null || executorService == null || executorService.isShutdown()) {
            return;
        }
        executorService.execute(() -> {
            try {
                final ConfigData configData = fetchConfig();
                // Exactly one of onSuccess or onError is handed to ThreadUtils.post per executed
                // fetch, instead of being called on the executor thread directly.
                ThreadUtils.post(() -> loadCallback.onSuccess(configData));
            } catch (final Throwable throwable) {
                throwable.printStackTrace();
                ThreadUtils.post(() -> loadCallback.onError(throwable));
            }
        });
    }

    public interface LoadCallback {
        void onSuccess(ConfigData configData);

        void onError(Throwable throwable);
    }

}
