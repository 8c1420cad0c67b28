/*
 * Show-side behavior shared by ad formats built on BaseLoadStrategy. It forwards load results to
 * the show listener, records load status per ad unit, and calls showUpTo with the placement's
 * cache reservation after a close or a failed show. show picks an available ad, resolves its
 * platform's adapter from AdapterRepository, and passes both to the subclass's presentAd.
 */
package adshow;

import android.os.Bundle;

import adapter.AdapterRepository;

import com.minovex.adsdk.common.CosmosAdapter;

import adlistener.AdListener2;
import adlistener.AdLoadListener2;

import aderror.AdError2;

import ads.data.AdConfigRepository;
import ads.data.AdInfo;

import adloading.LoadStatus;

import app.ad.strategy.BaseLoadStrategy;

public abstract class AbstractAdShow extends BaseLoadStrategy {
    public AbstractAdShow(String placementId) {
        super(placementId);
    }

    @Override
    public void onAdLoaded(String adapterPlacementId, AdLoadListener2 listener, Bundle info) {
        super.onAdLoaded(adapterPlacementId, listener, info);
        // The show listener is optional and is only notified when one is set.
        if (callback != null) {
            AdListener2 showListener = this.callback;
            showListener.onLoaded(adapterPlacementId);
        }
    }

    @Override
    public void onAdError(String adapterPlacementId, AdLoadListener2 listener, AdError2 adError) {
        super.onAdError(adapterPlacementId, listener, adError);
        // Only load failures set LOAD_ERROR. Other errors leave the recorded status unchanged.
        if (adError.isLoadFailure()) {
            updateStatus(adapterPlacementId, LoadStatus.LOAD_ERROR);
        }
    }

    @Override
    public void onAdClosed(String adapterPlacementId, AdLoadListener2 listener, Bundle info) {
        super.onAdClosed(adapterPlacementId, listener, info);
        // Uses the same showUpTo step as notifyFinished, with the cache reservation for this
        // placement, before marking the unit closed.
        int reservation = AdConfigRepository.getInstance().getCacheReservation(adSet.getPlacementId());
        showUpTo(reservation);
        updateStatus(adapterPlacementId, LoadStatus.AD_CLOSE);
    }

    @Override
    public AdInfo show() {
        // When no ad is available, nothing is shown and null is returned.
        AdInfo adInfo = findAvailableAd();
        if (adInfo == null) {
            return null;
        }

        CosmosAdapter adapter = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        try {
            notifyBidResults(adInfo);
            adInfo = presentAd(adapter, adInfo);
            return adInfo;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdError2 error = AdError2.SHOW_FAILED.withMessage(throwable.getMessage());
            notifyFinished(adInfo.getAdUnitId(), error);
            return null;
        }
    }

    @Override
    public void notifyFinished(String adapterPlacementId, AdError2 adError) {
        super.notifyFinished(adapterPlacementId, adError);
        int reservation = AdConfigRepository.getInstance().getCacheReservation(adSet.getPlacementId());
        showUpTo(reservation);
        updateStatus(adapterPlacementId, LoadStatus.SHOW_ERROR);
    }

    /**
     * Subclasses display the ad through the given adapter and return the AdInfo that was shown.
     */
    protected abstract AdInfo presentAd(CosmosAdapter adapter, AdInfo adInfo);
}
