/*
 * Fetches server-side experiment parameters for one user by POSTing a JSON body to a per-product
 * endpoint and parsing the response's "data" object into LocSerData. The constructor builds the
 * HTTP client and resolves the endpoint once. getRemoteLocSerData is the public entry: it calls
 * the private request method, turns any failure into a log line and a null result, and records the
 * elapsed time in the static REQUEST_COST_TIME. execute() is synchronous, so the caller's thread
 * blocks for up to the 30-second timeouts.
 */
package com.minovex.abtest.locser.remote;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbDebugUtil;
import com.minovex.abtest.util.AbTestLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.logging.HttpLoggingInterceptor;

public class LocSerDataLoader {
    /**
     * Elapsed milliseconds of the latest getRemoteLocSerData call, set on success and failure
     * alike; static, so every loader instance writes the same value.
     */
    public static long REQUEST_COST_TIME = 0;

    private final OkHttpClient mOkHttpClient;

    private final AbInitParams mAbInitParams;

    private final String mUrl;

    public LocSerDataLoader(AbInitParams abInitParams) {
        mAbInitParams = abInitParams;

        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(message -> AbTestLog.log("服务端分流: " + message));
        // BODY level logs full request and response bodies through AbTestLog, and only when
        // isShowLog is set.
        if (abInitParams.isShowLog()) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        mOkHttpClient =
                new OkHttpClient
                        .Builder()
                        .addInterceptor(loggingInterceptor)
                        .retryOnConnectionFailure(true)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();

        String url =
                abInitParams.isDebug()
                        ? "https://api-test.learnings.ai/"
                        : "https://api.learnings.ai/";
        // The remote-stage flag overrides the host picked by isDebug.
        url = AbDebugUtil.isIsRemoteStage() ? "https://api-stage.learnings.ai/" : url;

        // Host plus path plus product id, e.g. product id "42" ends the URL with
        // "production/42/params".
        mUrl = url + "pm/abtest/server/v5/perf/production/" + abInitParams.getProductionId() + "/params";
    }

    /**
     * Throws on a non-2xx status, a null body, an empty body string, invalid JSON, or a missing
     * "data" object, since getJSONObject throws in that case.
     */
    private String request(AbUserTagData userTagData) throws Throwable {

        Context context = mAbInitParams.getContext();

        JSONObject bodyInfo = new JSONObject();
        bodyInfo.put("business_type", "I");
        bodyInfo.put("exp_origin_type", "A");

        bodyInfo.put("user_info", userTagData.toJSONObject(context));

        RequestBody requestBody = RequestBody.create(bodyInfo.toString(), MediaType.get("application/json; charset=utf-8"));
        Request request =
                new Request.Builder()
                        .url(mUrl).post(requestBody)
                        .build();
        Response response = mOkHttpClient.newCall(request).execute();

        if (!response.isSuccessful()) {
            // Releases the connection before throwing, because nothing reads this response
            // afterwards.
            response.close();
            throw new IOException("response not successful");
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            throw new IOException("response body is null");
        }

        String json = responseBody.string();

        if (TextUtils.isEmpty(json)) {
            throw new IOException("response body to string is null");
        }

        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.getJSONObject("data").toString();
    }

    /**
     * Never throws: every Throwable from request or parsing is caught, so callers only see null on
     * failure.
     */
    public LocSerData getRemoteLocSerData(AbUserTagData userTagData) {
        long costTime = SystemClock.elapsedRealtime();
        LocSerData locSerData = null;
        try {
            String data = request(userTagData);
            locSerData = LocSerData.getFromJson(data, true);
        } catch (Throwable throwable) {
            AbTestLog.log("服务端分流失败: " + throwable);
        }
        // Measured after the try/catch, so failed calls also record their time.
        REQUEST_COST_TIME = SystemClock.elapsedRealtime() - costTime;
        return locSerData;
    }
}
