package usertag;

import android.text.TextUtils;

import net.ixredor.ServerTagsReporter;

import d80.b0_2;
import d80.c0_2;
import d80.d0_2;
import d80.e0_2;
import d80.v_2;
import d80.x_2;
import d80.z_2;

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
    /**
     * One client is built in the constructor and reused by every fetchConfig call on this loader.
     */
    private final z_2 httpClient;
    private final String baseUrl;
    private final AppContextProvider appInfo;

    public ConfigLoader(AppContextProvider appInfo) {
        this.appInfo = appInfo;
        r80.a_2 logInterceptor = new r80.a_2(message ->
                Logger2.debug("UserTag_ConfigLoader", "getRemoteConfig: " + message)
        );

        // Logging level follows isDebug only; isTestEnvironment picks the host below.
        if (appInfo.isDebug()) {
            logInterceptor.d(r80.a_2.a_3.BODY);
        } else {
            logInterceptor.d(r80.a_2.a_3.NONE);
        }

        httpClient = new z_2.a_2()
                .a(logInterceptor)
                .S(true)
                .i(ServerTagsReporter.createReporter())
                .f(30, TimeUnit.SECONDS)
                .R(30, TimeUnit.SECONDS)
                .T(30, TimeUnit.SECONDS)
                .c();
        String apiUrl;
        if (appInfo.isTestEnvironment()) {
            // test
            apiUrl = "https://api-test.learnings.ai";
        } else {
            // release
            apiUrl = "https://api.learnings.ai";
        }
        // The remote stage flag overrides both hosts and is read once here, so a later change only
        // affects a new ConfigLoader.
        String overrideServer = RemoteSettings.getInstance().useStageServer() ? "https://api-stage.learnings.ai" : apiUrl;
        // The app id is the last path segment, e.g. appId 42 gives host +
        // /usertag/v4.1/production/42.
        baseUrl = overrideServer +
                "/usertag/v4.1/production/" +
                appInfo.getAppId();
    }

    /**
     * Blocks the calling thread. Throws on a failed HTTP reply, a null or empty body, or a
     * non-zero status.code. A missing status or data key throws from org.json.
     */
    private ConfigData fetchConfig() throws Throwable {
        UserTagConfigLoader userTagConfigLoader = new UserTagConfigLoader(appInfo);
        final v_2.a_2 httpUrlBuilder = v_2.m(baseUrl).k();
        Map<String, String> params = userTagConfigLoader.getRequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpUrlBuilder.b(entry.getKey(), entry.getValue());
        }
        String url = httpUrlBuilder.c().toString();

        b0_2.a_2 requestBuilder = new b0_2.a_2()
                .o(url)
                .a("platform", "android")
                .a("app", appInfo.getContext().getPackageName());

        c0_2 requestBody = c0_2.create(
                userTagConfigLoader.encryptRequestBody(),
                x_2.g("text/plain"));
        requestBuilder.i(requestBody);

        b0_2 httpRequest = requestBuilder.b();
        d0_2 httpResponse = this.httpClient.b(httpRequest).execute();
        if (!httpResponse.i0()) {
            throw new IOException("response not successful");
        }
        e0_2 body = httpResponse.m();
        if (body == null) {
            throw new IOException("response body is null");
        }
        String responseString = body.string();
        if (TextUtils.isEmpty(responseString)) {
            throw new IOException("response body to string is null");
        }
        // Logged separately from logInterceptor, so the body can appear even when the interceptor
        // level is NONE.
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("UserTag_ConfigLoader", "getRemoteConfig: " + responseString);
        }
        JSONObject responseJSON = new JSONObject(responseString);
        JSONObject statusJSON = responseJSON.getJSONObject("status");
        // Only code 0 counts as success; a reply that passes the HTTP check with any other code
        // still fails.
        if (statusJSON.getInt("code") == 0) {
            return ConfigData.fromJson(responseJSON.getJSONObject("data"));
        } else {
            throw new IOException("status not successful");
        }
    }

    /**
     * Returns without calling either callback, so the caller gets no error in this case.
     */
    public void request(ExecutorService executorService, final LoadCallback loadCallback) {
        if (loadCallback == null || executorService == null || executorService.isShutdown()) {
            return;
        }
        // The fetch runs on the executor; both results are handed on through ThreadUtils.post
        // rather than called on the worker thread.
        executorService.execute(() -> {
            try {
                final ConfigData configData = fetchConfig();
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
