package ads.mixer;

import ads.data.AdInfo;
import monitor.TimestampSource;

public class AdUnitInfo {
    private TimestampSource filledData;
    private boolean isValid;

    static AdUnitInfo empty() {
        AdUnitInfo info = new AdUnitInfo();
        info.isValid = false;
        info.filledData = TimestampSource.create(null);
        return info;
    }

    /**
     * A null adInfo gives the same result as empty(): an object marked invalid with an empty
     * TimestampSource, never null.
     */
    static AdUnitInfo of(AdInfo adInfo) {
        if (adInfo == null) {
            return empty();
        }
        AdUnitInfo info = new AdUnitInfo();
        info.isValid = true;
        info.filledData = TimestampSource.create(adInfo.getData());
        return info;
    }

    @Override
    public String toString() {
        return "AdUnitInfo{" +
                "isValid=" + isValid +
                ", AdFilledData=" + filledData +
                '}';
    }
}
