// Stand-in for Amazon Publisher Services (aps-sdk is not served): bid requests find no bid.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private String slotUuid;

    public void setSlotUuid(String slotUuid) { this.slotUuid = slotUuid; }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no bid for " + slotUuid)));
    }
}
