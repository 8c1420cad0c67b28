/*
 * Loads Bigo rewarded video ads for a slot and shows a loaded one, turning Bigo SDK callbacks into
 * the mediation layer's LoaderCallBack interfaces. load passes straight to innerLoad, which builds
 * a request and a loader whose listener hands either the loaded RewardVideoAd or the AdError to
 * the load callback. show must be given an ad produced by that load, because it casts the ad to
 * RewardVideoAd before attaching an interaction listener and displaying it.
 */
package com.minovex.adsdk.inhouse.mediation.bigo.loader;

import android.app.Activity;

import com.minovex.adsdk.inhouse.mediation.bigo.LoaderCallBack;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoRewardLoader extends BigoBaseLoader {
    private void innerLoad(String slotId, final LoaderCallBack.ILoadCallback callback) {
        RewardVideoAdRequest request = new RewardVideoAdRequest.Builder().withSlotId(slotId).build();
        new RewardVideoAdLoader.Builder().withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
            @Override
            public void onError(AdError adError) {
                callback.onLoadError(adError);
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                callback.onLoadSuccess(rewardVideoAd);
            }
        }).build().loadAd(request);
    }

    @Override
    public void load(String slotId, LoaderCallBack.ILoadCallback callback) {
        innerLoad(slotId, callback);
    }

    @Override
    public void show(Activity activity, Ad ad, final LoaderCallBack.IShowCallback callback) {
        RewardVideoAd rewardVideoAd = (RewardVideoAd) ad;
        rewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
            @Override
            public void onAdError(AdError adError) {
                callback.onAdError(adError);
            }

            @Override
            public void onAdImpression() {
                callback.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdRewarded() {
                // The reward is reported only when the show callback also implements
                // IRewardCallbck; a plain IShowCallback still gets impressions, clicks, errors and
                // close, but never the reward.
                if (callback instanceof LoaderCallBack.IRewardCallbck) {
                    ((LoaderCallBack.IRewardCallbck) callback).onAdRewarded();
                }
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }

            @Override
            public void onAdOpened() {

            }
        });
        // The listener is attached before show so that events raised while the ad is showing reach
        // the callback.
        rewardVideoAd.show(activity);
    }
}
