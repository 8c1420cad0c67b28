package an;

import android.os.Bundle;

import com.almevia.msp.api.MSPAd;

import adlistener.AdLoadListener2;
import em.AdapterInstance;

/** A loaded MSP ad waiting to be shown, with the extras it was delivered with. */
public class MspAdapterInstance extends AdapterInstance {
    private final Bundle extras;

    public MspAdapterInstance(AdLoadListener2 listener, MSPAd ad) {
        super(listener, ad);
        this.extras = AdExtras.from(ad);
    }

    public Bundle getExtras() { return extras; }

    @Override
    public boolean isReady() { return getAd() != null && !((MSPAd) getAd()).isExpired(); }

    @Override
    public void destroy() { ((MSPAd) getAd()).destroy(); }
}
