// Stand-in for the FiveAd (LINE Ads) SDK: banner events.
package com.five_corp.ad;

public interface FiveAdCustomLayoutEventListener {
    void onClick(FiveAdCustomLayout ad);

    void onImpression(FiveAdCustomLayout ad);

    void onPause(FiveAdCustomLayout ad);

    void onPlay(FiveAdCustomLayout ad);

    void onRemove(FiveAdCustomLayout ad);

    void onViewError(FiveAdCustomLayout ad, FiveAdErrorCode errorCode);

    void onViewThrough(FiveAdCustomLayout ad);
}
