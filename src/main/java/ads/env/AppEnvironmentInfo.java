package ads.env;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.minovex.adsdk.common.AdSdkCommon;

import ads.settings.LocalForceSettings;

/** Facts about the device and app that the ad kit's requests and events carry. */
public class AppEnvironmentInfo {
    public static boolean isTestMode() { return LocalForceSettings.getInstance().isTestMode(); }

    /** The system restricts the app's background work (battery saver for this app). */
    public static boolean isRestricted() {
        Context c = AdSdkCommon.getInstance().getContext();
        if (c == null || Build.VERSION.SDK_INT < 28) return false;
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isBackgroundRestricted();
    }

    /** Without a network only cached config can be used. */
    public static boolean isCacheOnlyMode() {
        Context c = AdSdkCommon.getInstance().getContext();
        return c != null && "none".equals(getNetworkStatus(c));
    }

    public static String getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "none";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "cellular";
        return "other";
    }

    public static String getDeviceResolution(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return m.widthPixels + "x" + m.heightPixels;
    }

    public static String getDeviceModel() { return Build.MODEL; }

    /** The device-local user id (Android id). */
    public static String getLuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id the kit's server knows this install by: the app id with the local id. */
    public static String getLearningsId(Context context) {
        return AdSdkCommon.getInstance().getAppId() + ":" + getLuid(context);
    }

    public static String getWebViewVersion(Context context) { return versionOf(context, "com.google.android.webview"); }

    public static String getPlayServiceVersion(Context context) { return versionOf(context, "com.google.android.gms"); }

    private static String versionOf(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
