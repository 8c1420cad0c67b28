/*
 * Holds the parsed content of one ad creative in a single immutable record: text, media, click and
 * browser settings, and tracking URLs. Optional media parts are nullable, and repeated parts are
 * lists that may be empty.
 */
package com.almevia.android.ads.internal.domain

import android.widget.ImageView

/**
 * As a data class, two instances are equal only when every field matches, including list contents,
 * and copy() is the way to change a field.
 */
internal data class Creative(
    val type: String,
    val adm: String,
    val headline: String,
    val body: String,
    val icon: Image?,
    val video: Video?,
    val addon: Addon?,
    val playable: Playable?,
    val htmlPages: List<HtmlPage>,
    val images: List<Image>,
    val imageScaleType: ImageView.ScaleType?,
    val isImageClickable: Boolean,
    val mediaLayoutType: String,
    val clickableComponents: List<ClickableComponent>,
    val skipAfter: Int,
    val starRating: Double,
    val advertiser: String,
    val callToAction: String,
    val clickThroughUrl: String,
    val browserOption: BrowserOption,
    val campaignObjective: CampaignObjective,
    val adBundleId: String,
    val carouselItems: List<CarouselItem>,
    val impressionTrackingUrls: List<String>,
    val clickTrackingUrls: List<String>,
    val adVerifications: List<AdVerification>
)
