// Stand-in for the PubMatic OpenWrap SDK: the result of its start.
package com.pubmatic.sdk.common;

public class OpenWrapSDKInitializer {
    public interface Listener {
        void onSuccess();

        void onFailure(POBError error);
    }
}
