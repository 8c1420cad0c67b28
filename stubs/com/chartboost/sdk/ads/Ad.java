// Stand-in for the Chartboost SDK: an ad at a location; cache() loads it, show() shows the cached ad.
package com.chartboost.sdk.ads;

public interface Ad {
    String getLocation();

    void cache();

    void show();

    void clearCache();
}
