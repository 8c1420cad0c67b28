// Stand-in for Amazon Publisher Services (aps-sdk is not served): bid requests find no bid.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
