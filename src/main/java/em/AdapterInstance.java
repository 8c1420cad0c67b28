package em;

import adlistener.AdLoadListener2;

/** A loaded network ad waiting to be shown, with the load listener of its request. */
public class AdapterInstance {
    private final AdLoadListener2 listener;
    private final Object ad;

    public AdapterInstance(AdLoadListener2 listener, Object ad) {
        this.listener = listener;
        this.ad = ad;
    }

    public AdLoadListener2 getListener() { return listener; }

    public Object getAd() { return ad; }

    public boolean isReady() { return ad != null; }

    public void destroy() {}
}
