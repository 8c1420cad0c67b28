package com.almevia.mes.android.data

import rtb.BidRequestBuilder

/**
 * bidRequest may be null; sentRequestAtMillis has no default and must be passed.
 */
data class MesAdRequest(
    val sentRequestAtMillis: Long,
    val bidRequest: BidRequestBuilder? = null,
    val ext: MesAdRequestExt,
    val org: String,
    val app: String,
    val isOpenRtb: Boolean,
    val isTest: Boolean,
)
