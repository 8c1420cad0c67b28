// Stand-in for the PubMatic OpenWrap SDK: a banner size in dp.
package com.pubmatic.sdk.common;

public class POBAdSize {
    public final int width;
    public final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
