// Stand-in for the PubMatic OpenWrap SDK: a partner user id (e.g. UID2) sent with bid requests.
package com.pubmatic.sdk.common.models;

public class POBExternalUserId {
    public final String source;
    public final String id;

    public POBExternalUserId(String source, String id) {
        this.source = source;
        this.id = id;
    }
}
