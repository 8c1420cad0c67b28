package fm;

import android.content.res.Resources;

/** Whether the device's screen is a phone's (smallest width under 600 dp). */
public final class ScreenUtils {
    public static boolean isPhoneScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }
}
