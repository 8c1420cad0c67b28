package monitor;

import android.os.Bundle;

/** Data of a shown ad as the app receives it: serverTime is the ad's value in micros. */
public class TimestampSource {
    public final long serverTime;

    private TimestampSource(long serverTime) { this.serverTime = serverTime; }

    public long getServerTime() { return serverTime; }

    /** From the ad's data bundle ("ad_value" in currency units); an empty source for none. */
    public static TimestampSource create(Bundle data) {
        double value = data == null ? 0 : data.getDouble("ad_value", 0);
        return new TimestampSource(Math.round(value * 1_000_000));
    }
}
