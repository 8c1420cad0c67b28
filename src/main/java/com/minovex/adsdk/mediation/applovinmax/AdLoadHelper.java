package com.minovex.adsdk.mediation.applovinmax;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;

import java.util.Map;

import ads.core.AdHeight;
import ads.core.AdType;
import ym.SdkInitializer;

/**
 * The placement of a MAX load, and the Amazon bid asked for before it: with an Amazon app key in
 * the MAX config ("apsAppKey") the bid request runs first, otherwise the load starts at once.
 */
final class AdLoadHelper {
    interface AmazonBidListener {
        void onReady();

        void onFailure(AdError error);

        void onSuccess(DTBAdResponse response);
    }

    /** The request's "placement" extra, or the ad type's name when it has none. */
    static String getPlacement(AdType adType, Map<String, Object> map) {
        Object placement = map == null ? null : map.get("placement");
        return placement == null ? adType.getValue() : String.valueOf(placement);
    }

    static void requestInterstitialBid(Context context, String placement, AmazonBidListener listener) {
        requestBid(placement, listener);
    }

    static void requestRewardedBid(Context context, String placement, AmazonBidListener listener) {
        requestBid(placement, listener);
    }

    static void requestBannerBid(Context context, String placement, AdHeight adHeight, AmazonBidListener listener) {
        requestBid(placement + "_" + adHeight.getHeight(), listener);
    }

    private static void requestBid(String slot, AmazonBidListener listener) {
        Object appKey = SdkInitializer.get("apsAppKey");
        if (appKey == null || TextUtils.isEmpty(String.valueOf(appKey))) {
            listener.onReady();
            return;
        }
        DTBAdRequest request = new DTBAdRequest();
        request.setSlotUuid(slot);
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                listener.onSuccess(response);
            }
        });
    }
}
