package monitor;

import android.os.Bundle;

/** Data of a shown ad as the app receives it: serverTime is the ad's value per mille (its reader divides it by 1000). */
public class TimestampSource {
    public final double serverTime;

    private TimestampSource(double serverTime) { this.serverTime = serverTime; }

    public double getServerTime() { return serverTime; }

    /** From the ad's data bundle ("ad_value" in currency units); an empty source for none. */
    public static TimestampSource create(Bundle data) {
        double value = data == null ? 0 : data.getDouble("ad_value", 0);
        return new TimestampSource(value * 1000);
    }
}
