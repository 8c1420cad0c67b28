package an;

import android.os.Bundle;

import com.almevia.msp.api.MSPAd;

/** The load extras of an MSP ad, as the kit reads them from a loaded unit. */
public final class AdExtras {
    public static Bundle from(MSPAd ad) {
        Bundle b = new Bundle();
        if (ad == null) return b;
        b.putDouble("ad_value", ad.getPrice() / 1000.0);
        b.putString("currency", "USD");
        b.putString("network_name", ad.getNetworkName());
        b.putString("creative_id", ad.getCreativeId());
        return b;
    }
}
