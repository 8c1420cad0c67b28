// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

public class NativeAdViewBinder {
    final int layoutResourceId, titleTextViewId, bodyTextViewId, callToActionViewId, mediaViewId, advertiserTextViewId, optionsViewId, iconViewId;

    private NativeAdViewBinder(Builder b) {
        layoutResourceId = b.layout;
        titleTextViewId = b.title;
        bodyTextViewId = b.body;
        callToActionViewId = b.cta;
        mediaViewId = b.media;
        advertiserTextViewId = b.advertiser;
        optionsViewId = b.options;
        iconViewId = b.icon;
    }

    public static class Builder {
        private int layout, title, body, cta, media, advertiser, options, icon;

        public Builder layoutResourceId(int id) { layout = id; return this; }

        public Builder titleTextViewId(int id) { title = id; return this; }

        public Builder bodyTextViewId(int id) { body = id; return this; }

        public Builder callToActionViewId(int id) { cta = id; return this; }

        public Builder mediaViewId(int id) { media = id; return this; }

        public Builder advertiserTextViewId(int id) { advertiser = id; return this; }

        public Builder optionsViewId(int id) { options = id; return this; }

        public Builder iconViewId(int id) { icon = id; return this; }

        public NativeAdViewBinder build() { return new NativeAdViewBinder(this); }
    }
}
