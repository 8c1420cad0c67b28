/*
 * Groups one creative's string, flag, count and list fields into an immutable value, with three
 * nullable nested items and two lists of nested entities.
 */
package com.almevia.android.ads.internal.data.entity

/**
 * Being a data class, equals, hashCode, toString and copy use every property below, so adding or
 * reordering fields changes equality and componentN order; internal limits use to this module.
 */
internal data class CreativeEntity(
    val adm: String,
    val ctrUrl: String,
    val headline: String,
    val body: String,
    val callToAction: String,
    val iconUrl: String,
    val imageUrl: String,
    val imageScaleMode: String,
    val imageUrls: List<String>,
    val isImageClickable: Boolean,
    val isVerticalImage: Boolean,
    val address: String,
    val advertiser: String,
    val creativeType: String,
    val layout: String,
    val clickableComponent: List<String>,
    val closeCountDownTimeSecond: Int,
    val thirdPartyImpressionTrackingUrls: List<String>,
    val thirdPartyViewTrackingUrls: List<String>,
    val thirdPartyClickTrackingUrls: List<String>,
    val launchOption: String,
    val campaignObjective: String,
    val adBundleId: String,
    val carouselItems: List<CarouselItemEntity>,
    val videoItem: VideoItemEntity?,
    val addonItem: AddonItemEntity?,
    val playableItem: PlayableItemEntity?,
    val htmlPageItems: List<HtmlPageItemEntity>,
)
