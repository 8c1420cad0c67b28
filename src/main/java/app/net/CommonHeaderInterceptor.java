package app.net;

import android.text.TextUtils;

import d80.b0_2;
import d80.d0_2;
import d80.w_2;

import app.storage.AppInfo;
import app.storage.ChannelInfo;
import app.storage.DateUtils;

import appcontext.AppContextHolder;

import java.io.IOException;
import java.util.TimeZone;

public class CommonHeaderInterceptor implements w_2 {

    /**
     * Cached per instance after the first non-empty lookup. Until then, it is looked up again on
     * every request.
     */
    private String country;

    /**
     * These are static, so the setters affect every instance. Until they are set, requests send
     * empty strings and install_day 0.
     */
    private static String imageGroup = "";
    private static String imageGroupForLib = "";
    private static int installDay = 0;
    private static String luid = "";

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
    public d0_2 intercept(w_2.a_2 chain) throws IOException {
        if (TextUtils.isEmpty(country)) {
            country = ChannelInfo.getCountry(AppContextHolder.get());
        }
        b0_2 request = chain.request();
        // Read on each request, so a change of device time zone is picked up without a restart.
        String timeZone = TimeZone.getDefault().getID();
        b0_2.a_2 requestBuilder = request.i()
                .a("User-Agent", "android/" + AppInfo.getAppName() + "/" + AppInfo.getVersionName())
                .a("date", DateUtils.getCurrentDate())
                .a("app", AppInfo.getAppName())
                .a("version", AppInfo.getVersionName())
                .a("versionNum", String.valueOf(AppInfo.getVersionCode()))
                .a("country", country)
                .a("platform", "android")
                .a("language", ChannelInfo.getLanguage(true))
                .a("timezone", timeZone)
                .a("apiVersion", "1")
                .a("install_day", String.valueOf(installDay))
                .a("luid", luid)
                .h(request.h(), request.a());

        // Image group headers already set on the request are left untouched.
        if (TextUtils.isEmpty(request.d("image_group"))) {
            requestBuilder.a("image_group", imageGroup);
        }
        if (TextUtils.isEmpty(request.d("image_group_for_lib"))) {
            requestBuilder.a("image_group_for_lib", imageGroupForLib);
        }
        return chain.b(requestBuilder.b());
    }

}
