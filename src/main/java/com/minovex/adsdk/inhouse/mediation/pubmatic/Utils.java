/*
 * Converts PubMatic OpenWrap types into the in-house mediation's own: a banner size into a
 * POBAdSize, a POBError into an AdError that carries the network's code and message as extras, and
 * a bid into a value Bundle. It also reads the stored UID2 token from the shared preferences.
 */
package com.minovex.adsdk.inhouse.mediation.pubmatic;

import android.content.Context;
import android.os.Bundle;

import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.BannerSize;
import com.minovex.adsdk.inhouse.mediation.SharedProxy;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBid;

/** PubMatic sizes, errors and bids in the mediation's terms. */
class Utils {
    static POBAdSize getPOBAdSize(BannerSize size) {
        // A null size falls back to BannerSize.STANDARD, so a POBAdSize is always built.
        BannerSize s = size == null ? BannerSize.STANDARD : size;
        return new POBAdSize(s.width, s.height);
    }

    static AdError getAdLoadError(POBError error) {
        return withNetworkError(AdError.AdLoadFail.createExtraMsgError(error.getErrorMessage()), error);
    }

    static AdError getAdLoadBiddingError(POBError error) {
        return withNetworkError(AdError.AdLoadBiddingRequestFail.createExtraMsgError(error.getErrorMessage()), error);
    }

    private static AdError withNetworkError(AdError e, POBError error) {
        // Both load errors get the same two extras, with the numeric code turned into a string: an
        // error code 1001 becomes the extra "1001".
        return e.putExtra("network_error_code", String.valueOf(error.getErrorCode()))
                .putExtra("network_error_message", error.getErrorMessage());
    }

    /** The bid as the mediation reads it: "ad_value" per impression, "currency", "creative_id". */
    static Bundle getAdUnitBundle(POBBid bid) {
        Bundle b = new Bundle();
        if (bid != null) {
            // Dividing by 1000 turns the bid's per-thousand price into a per-impression value: a
            // price of 2.5 gives 0.0025. A null bid yields an empty Bundle.
            b.putDouble("ad_value", bid.getPrice() / 1000.0);
            b.putString("currency", "USD");
            b.putString("creative_id", bid.getCreativeId());
        }
        return b;
    }

    static Bundle getAdUnitBundle(POBBannerView view) {
        return getAdUnitBundle(view.getBid());
    }

    static String getUI2Token(Context context) {
        // Returns an empty string when no token is stored.
        return SharedProxy.getAdSdkSharedProxy(context).getSp().getString("uid2_token", "");
    }
}
