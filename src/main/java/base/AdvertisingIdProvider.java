package base;

import android.content.Context;

/** The device's advertising id for the config request; this build has no advertising-id service, so it is empty. */
public class AdvertisingIdProvider {
    private static final AdvertisingIdProvider INSTANCE = new AdvertisingIdProvider();

    public static AdvertisingIdProvider getInstance() { return INSTANCE; }

    public String getAdvertisingId(Context context) { return ""; }
}
