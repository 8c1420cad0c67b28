// Stand-in for the FiveAd (LINE Ads) SDK: error codes its callbacks report.
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NO_AD(1), INVALID_STATE(2), BAD_APP_ID(3), INVALID_SLOT(4);

    public final int value;

    FiveAdErrorCode(int value) { this.value = value; }
}
