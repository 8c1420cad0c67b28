package fm;

import android.content.Context;

/** Screen facts the ad adapters size their slots by. */
public final class DeviceUtils {
    public static boolean isTablet(Context context) {
        return app.image2.DeviceUtils.INSTANCE.isPad(context);
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
