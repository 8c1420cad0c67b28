// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    public NativeAdView(NativeAd ad, NativeAdViewBinder binder, Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        setText(root, binder.titleTextViewId, ad.getTitle());
        setText(root, binder.bodyTextViewId, ad.getBody());
        setText(root, binder.callToActionViewId, ad.getCallToAction());
        setText(root, binder.advertiserTextViewId, ad.getAdvertiser());
    }

    private static void setText(View root, int id, String text) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView && text != null) ((TextView) v).setText(text);
    }
}
