/*
 * Adds a fixed set of app, version, locale and user headers to every request that passes through
 * this OkHttp interceptor. Image groups, install day and luid sit in static fields, so a setter
 * call affects all instances and every later request; until set, they go out as empty strings or
 * 0. The country is cached per instance.
 */
package app.net;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.storage.AppInfo;
import app.storage.ChannelInfo;
import app.storage.DateUtils;

import appcontext.AppContextHolder;

import java.io.IOException;
import java.util.TimeZone;

public class CommonHeaderInterceptor implements Interceptor {

    private String country;

    private static String imageGroup = "";
    private static String imageGroupForLib = "";
    private static int installDay = 0;
    private static String luid = "";

    /**
     * highRes is sent as image_group and lowRes as image_group_for_lib, but only on requests that
     * do not already carry those headers.
     */
    public static void setImageGroups(String highRes, String lowRes) {
        imageGroup = highRes;
        imageGroupForLib = lowRes;
    }

    public static void setInstallDay(int day) {
        installDay = day;
    }

    public static void setLuid(String luid) {
        CommonHeaderInterceptor.luid = luid;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A lookup that returns empty is retried on the next request instead of being cached.
        if (TextUtils.isEmpty(country)) {
            country = ChannelInfo.getCountry(AppContextHolder.get());
        }
        Request request = chain.request();
        // Read on every request, so a change of the device time zone shows up on the next call.
        String timeZone = TimeZone.getDefault().getID();
        // OkHttp's addHeader appends rather than replaces, so a request that already has one of
        // these names sends both values.
        Request.Builder requestBuilder = request.newBuilder()
                .addHeader("User-Agent", "android/" + AppInfo.getAppName() + "/" + AppInfo.getVersionName())
                .addHeader("date", DateUtils.getCurrentDate())
                .addHeader("app", AppInfo.getAppName())
                .addHeader("version", AppInfo.getVersionName())
                .addHeader("versionNum", String.valueOf(AppInfo.getVersionCode()))
                .addHeader("country", country)
                .addHeader("platform", "android")
                .addHeader("language", ChannelInfo.getLanguage(true))
                .addHeader("timezone", timeZone)
                .addHeader("apiVersion", "1")
                .addHeader("install_day", String.valueOf(installDay))
                .addHeader("luid", luid)
                .method(request.method(), request.body());

        // Image group headers already set on the request are left untouched.
        if (TextUtils.isEmpty(request.header("image_group"))) {
            requestBuilder.addHeader("image_group", imageGroup);
        }
        if (TextUtils.isEmpty(request.header("image_group_for_lib"))) {
            requestBuilder.addHeader("image_group_for_lib", imageGroupForLib);
        }
        return chain.proceed(requestBuilder.build());
    }

}
