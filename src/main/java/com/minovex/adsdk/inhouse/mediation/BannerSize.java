package com.minovex.adsdk.inhouse.mediation;

/** Banner sizes a placement can ask the networks for, in dp. */
public enum BannerSize {
    STANDARD(320, 50), HEIGHT_MEDIUM(320, 60), HEIGHT_LARGE(320, 90), LEADERBOARD(728, 90), MEDIUM(300, 250);

    public final int width;
    public final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
