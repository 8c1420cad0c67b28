/*
 * Decides whether the device's country is in a fixed blocked list and, on request, sends the user
 * to a block screen. isBlocked stores its first answer in a static field and returns that answer
 * for the rest of the process, so later country changes are not seen. showBlockScreen opens the
 * block activity over the current activity when that activity is usable. It also registers a
 * lifecycle listener that does the same for every activity created afterwards, except the block
 * activity itself.
 */
package sanctions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarania.unikit.compliance.SanctionsBlockActivity;
import com.minovex.adsdk.common.AdSdkCommon;

import logging.SdkLog;

import consent.ConsentManager;

import java.util.Arrays;
import java.util.List;

import util.CollectionUtils;
import util.DeviceInfo;

/**
 * 制裁国家检查器
 * 检查用户是否在制裁国家，如果是则显示封禁页面
 */
public class SanctionsChecker {

    private static Boolean cachedBlocked = null;

    /**
     * 根据设备国家检查当前用户是否被封禁，结果会被缓存
     *
     * @return true 表示应该封禁
     */
    public static boolean isBlocked(Context context) {
        if (cachedBlocked != null) {
            return cachedBlocked;
        }

        List<String> areas = Arrays.asList("CU", "IR");

        // Matching relies on CollectionUtils.contains with the code exactly as DeviceInfo returns
        // it.
        String countryCode = DeviceInfo.getCountryCode(context);
        cachedBlocked = CollectionUtils.contains(areas, countryCode);
        SdkLog.warn("SanctionsChecker", "check blocked by country: " + countryCode + " , isBlocked = " + cachedBlocked);
        return cachedBlocked;
    }

    /**
     * 显示封禁页面
     */
    public static void showBlockScreen() {
        Activity activity = AdSdkCommon.getInstance().getCurrentActivity();
        // A finishing or destroyed activity is skipped, and the listener below still covers the
        // next activity created.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.startActivity(new Intent(activity, SanctionsBlockActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

        // Register callback for future activities
        AdSdkCommon.getInstance().addLifecycleListener(new ConsentManager.ActivityCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity) {
                // Without this check, creating the block activity would start it again, endlessly.
                if (activity instanceof SanctionsBlockActivity) {
                    return;
                }
                SdkLog.warn("SanctionsChecker", "check blocked onActivityCreated, show block dialog");
                activity.startActivity(new Intent(activity, SanctionsBlockActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
    }

}
