// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

public class NativeAdViewBinder {
    final int layoutResourceId, titleTextViewId, bodyTextViewId, callToActionViewId, mediaViewId;

    private NativeAdViewBinder(Builder b) {
        layoutResourceId = b.layout;
        titleTextViewId = b.title;
        bodyTextViewId = b.body;
        callToActionViewId = b.cta;
        mediaViewId = b.media;
    }

    public static class Builder {
        private int layout, title, body, cta, media;

        public Builder layoutResourceId(int id) { layout = id; return this; }

        public Builder titleTextViewId(int id) { title = id; return this; }

        public Builder bodyTextViewId(int id) { body = id; return this; }

        public Builder callToActionViewId(int id) { cta = id; return this; }

        public Builder mediaViewId(int id) { media = id; return this; }

        public NativeAdViewBinder build() { return new NativeAdViewBinder(this); }
    }
}
