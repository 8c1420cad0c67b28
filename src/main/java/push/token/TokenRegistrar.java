/*
 * Sends a device's push token and device details to a remote registration endpoint through a
 * blocking OkHttp call. registerToken returns early if push is disabled in PushConfig, if
 * PushConfig reports no change for the data, or if the luid is empty. Otherwise it builds a JSON
 * body, signs it together with the secret and a timestamp, and posts it. The data is saved back
 * through PushConfig.saveRequestData only after a successful response. Because execute() blocks,
 * callers should stay off Android's main thread, which forbids network calls.
 */
package push.token;

import android.os.Build;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import network.HttpClientProvider;

import push.PushConfig;
import push.PushRequestData;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import logging.ErrorLogger;
import pushutils.SignUtils;

/**
 * Handles registration of a device's push notification token with the remote server.
 */
public class TokenRegistrar {

    private final boolean enabled;

    /**
     * Constructs a TokenRegistrar instance.
     */
    public TokenRegistrar(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Registers a push token with the remote server, handling HTTP communication and response parsing.
     *
     * @param data the push request data containing device and app information
     */
    public void registerToken(PushRequestData data) {
        if (!PushConfig.getInstance().isEnabled()) {
            ErrorLogger.log("push is disable, skip request");
            return;
        }
        if (!PushConfig.getInstance().hasChanged(data)) {
            ErrorLogger.log("data no change skip request");
            return;
        }
        // The data is logged before the luid check, so this line appears even when the request is
        // then skipped.
        ErrorLogger.log("request remote, request data:" + data.toString());
        if (TextUtils.isEmpty(data.getLuid())) {
            ErrorLogger.log("request remote, request fail not set luid");
            return;
        }

        // BASIC level logs only request and response lines, with no headers or bodies, through
        // ErrorLogger.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> ErrorLogger.log("token " +
                "register HttpLog: " + message));
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Each call builds a new client from the provider's builder, with a 15 s connect timeout,
        // 30 s read and write timeouts, and retry on connection failure.
        OkHttpClient.Builder okHttpBuilder = HttpClientProvider.newBuilder()
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = okHttpBuilder.build();
        JSONObject jsonObject = new JSONObject();
        // A failing put is only printed, and the body is sent with whatever fields were added
        // before the failure.
        try {
            jsonObject.put("os_version", Build.VERSION.SDK_INT);
            jsonObject.put("token", data.getToken());
            jsonObject.put("country", data.getCountry());
            jsonObject.put("luid", data.getLuid());
            jsonObject.put("timezone", data.getTimezone());
            jsonObject.put("sdk_version", data.getSdkVersion());
            jsonObject.put("app_version", data.getAppVersion());
            jsonObject.put("lan", data.getLanguage());
            jsonObject.put("platform", data.getPlatform());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seconds since the epoch, cast to int. The same value feeds both the signature input and
        // the hermes-req-ts header, so the two must stay in step.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        String content = jsonObject.toString();
        // The signed input is the exact body text followed by the secret and then the timestamp;
        // for example, body {"a":1}, secret s and time 100 give {"a":1}s100. The body must not be
        // reformatted after signing.
        String sign = SignUtils.sign(content + data.getSecret() + timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), content);

        Request request = new Request.Builder()
                .post(requestBody)
                .addHeader("production-id", data.getProductId())
                .addHeader("hermes-api-key", data.getApiKey())
                .addHeader("hermes-sign", sign)
                .addHeader("hermes-req-ts", timestamp + "")
                .addHeader("User-Agent", "android/" + Build.VERSION.SDK_INT + " " + data.getPackageName()
                        + "/" + data.getAppVersion())
                .url("https://push-api.example/push/v1/token_register")
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            ResponseBody respBody = response.body();
            // A null body counts as failure, and the data is not saved.
            if (respBody == null) {
                ErrorLogger.log("token register fail body is null");
                return;
            }

            // isSuccessful means a 2xx status. On any other status, or on an exception, the data
            // is left unsaved.
            if (response.isSuccessful()) {
                ErrorLogger.log("token register successful :" + respBody.string());
                PushConfig.getInstance().saveRequestData(data);
            } else {
                ErrorLogger.log("token register fail :" + respBody.string());
            }
        } catch (Exception e) {
            // Network and I/O errors, including timeouts, are logged and swallowed; the caller
            // gets no signal.
            ErrorLogger.log("token register fail :" + e.getMessage());
            e.printStackTrace();
        }
    }

}
