package adlistener;

import aderror.AdError2;

/** Result of starting the ad kit or one of its mediation adapters. */
public interface AdapterInitCallback {
    void onSuccess();

    void onError(AdError2 error);
}
