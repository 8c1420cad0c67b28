package ym;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.applovin.mediation.MaxAd;

/** The load and show payloads of a MAX ad. */
public final class AdInfoBuilder {
    public static Bundle buildLoadInfo(Context context, MaxAd ad, String placement) {
        return AdEventHelper.buildEventInfo(context, ad, placement);
    }

    /** Empty when the unit's load info was already used by a show. */
    public static Bundle buildShowInfo(Context context, Pair<MaxAd, String> loadInfo) {
        return loadInfo == null ? new Bundle() : buildLoadInfo(context, loadInfo.first, loadInfo.second);
    }
}
