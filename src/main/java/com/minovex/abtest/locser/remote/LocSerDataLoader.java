package com.minovex.abtest.locser.remote;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbDebugUtil;
import com.minovex.abtest.util.AbTestLog;

import d80.b0_2;
import d80.c0_2;
import d80.d0_2;
import d80.e0_2;
import d80.x_2;
import d80.z_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import r80.a_2;

public class LocSerDataLoader {
    /**
     * Static and shared by every instance: each call to getRemoteLocSerData overwrites it with
     * that call's elapsed milliseconds, failed calls included.
     */
    public static long REQUEST_COST_TIME = 0;

    private final z_2 mOkHttpClient;

    private final AbInitParams mAbInitParams;

    private final String mUrl;

    public LocSerDataLoader(AbInitParams abInitParams) {
        mAbInitParams = abInitParams;

        a_2 loggingInterceptor =
                new a_2(message -> AbTestLog.log("服务端分流: " + message));
        if (abInitParams.isShowLog()) {
            loggingInterceptor.d(a_2.a_3.BODY);
        } else {
            loggingInterceptor.d(a_2.a_3.NONE);
        }

        mOkHttpClient =
                new z_2
                        .a_2()
                        .a(loggingInterceptor)
                        .S(true)
                        .f(30, TimeUnit.SECONDS)
                        .R(30, TimeUnit.SECONDS)
                        .T(30, TimeUnit.SECONDS)
                        .c();

        String url =
                abInitParams.isDebug()
                        ? "https://api-test.learnings.ai/"
                        : "https://api.learnings.ai/";
        // The stage check runs after the debug choice, so when it is on it overrides both the
        // debug and the default host.
        url = AbDebugUtil.isIsRemoteStage() ? "https://api-stage.learnings.ai/" : url;

        // The endpoint is fixed once here, so later changes to the production id in abInitParams
        // do not reach it.
        mUrl = url + "pm/abtest/server/v5/perf/production/" + abInitParams.getProductionId() + "/params";
    }

    /**
     * Any non-successful status, null body or empty body throws. A reply without a "data" object
     * also throws, from getJSONObject. Only the "data" object is returned, re-serialized.
     */
    private String request(AbUserTagData userTagData) throws Throwable {

        Context context = mAbInitParams.getContext();

        JSONObject bodyInfo = new JSONObject();
        bodyInfo.put("business_type", "I");
        bodyInfo.put("exp_origin_type", "A");

        bodyInfo.put("user_info", userTagData.toJSONObject(context));

        c0_2 requestBody = c0_2.create(bodyInfo.toString(), x_2.g("application/json; charset=utf-8"));
        b0_2 request =
                new b0_2.a_2()
                        .o(mUrl).i(requestBody)
                        .b();
        d0_2 response = mOkHttpClient.b(request).execute();

        if (!response.i0()) {
            throw new IOException("response not successful");
        }

        e0_2 responseBody = response.m();
        if (responseBody == null) {
            throw new IOException("response body is null");
        }

        String json = responseBody.string();

        if (TextUtils.isEmpty(json)) {
            throw new IOException("response body to string is null");
        }

        JSONObject jsonObject = new JSONObject(json);
        JSONObject dataObjet = jsonObject.getJSONObject("data");
        return dataObjet.toString();
    }

    public LocSerData getRemoteLocSerData(AbUserTagData userTagData) {
        // elapsedRealtime is monotonic, so wall-clock changes during the request cannot skew the
        // measured cost.
        long costTime = SystemClock.elapsedRealtime();
        LocSerData locSerData = null;
        // Every Throwable is caught and only logged, so callers get null on any failure and must
        // handle it.
        try {
            String data = request(userTagData);
            locSerData = LocSerData.getFromJson(data, true);
        } catch (Throwable throwable) {
            AbTestLog.log("服务端分流失败: " + throwable);
        }
        REQUEST_COST_TIME = SystemClock.elapsedRealtime() - costTime;
        return locSerData;
    }
}
