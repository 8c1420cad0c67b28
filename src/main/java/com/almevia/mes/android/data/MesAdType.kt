/*
 * Enumerates the ad formats a response can carry, plus an unspecified value.
 */
package com.almevia.mes.android.data

enum class MesAdType {
    AD_TYPE_UNSPECIFIED,

    AD_TYPE_NATIVE,

    AD_TYPE_DISPLAY,

    AD_TYPE_INTERSTITIAL,

    AD_TYPE_VIDEO
}
