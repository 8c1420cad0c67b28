package ym;

import android.content.Context;
import android.os.Bundle;

/** A loaded unit that can tell what it was bought for. */
public interface BiddingInfo {
    Bundle toBundle(Context context);
}
