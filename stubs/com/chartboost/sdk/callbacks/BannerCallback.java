// Stand-in for the Chartboost SDK: banner events.
package com.chartboost.sdk.callbacks;

public interface BannerCallback extends AdCallback {
}
