/*
 * Converts a CreativeEntity into the domain Creative, turning string codes into enums and URLs
 * into Image objects. Nested video, addon, playable, page and carousel entities each go to their
 * own data mapper. Defaults are settled here, such as a layout derived from the creative type.
 */
package com.almevia.android.ads.internal.data.mapper

import android.widget.ImageView
import com.almevia.android.ads.internal.data.entity.CreativeEntity
import com.almevia.android.ads.internal.domain.AdVerification
import com.almevia.android.ads.internal.domain.BrowserOption
import com.almevia.android.ads.internal.domain.CampaignObjective
import com.almevia.android.ads.internal.domain.ClickableComponent
import com.almevia.android.ads.internal.domain.Creative

internal object CreativeEntityDataMapper: Mapper<CreativeEntity, Creative> {
    /**
     * Only the exact code APP_CONVERSION maps to APP_CONVERSION; anything else, including empty or
     * lower case, becomes OTHER.
     */
    private fun toCampaignObjective(objective: String) = when (objective) {
        "APP_CONVERSION" -> CampaignObjective.APP_CONVERSION
        else -> CampaignObjective.OTHER
    }

    /**
     * Only LAUNCH_WEBVIEW opens in-app; every other value, including empty, falls back to BROWSER.
     */
    private fun toBrowserOption(option: String) = when (option) {
        "LAUNCH_WEBVIEW" -> BrowserOption.IN_APP
        "LAUNCH_BROWSER" -> BrowserOption.BROWSER
        else -> BrowserOption.BROWSER
    }

    /**
     * If imageUrls is non-empty, empty entries are dropped, so ["a", ""] gives one image.
     * Otherwise the list holds the single toImage(imageUrl), which is null when imageUrl is empty.
     * Negative countdowns clamp to 0, and component names for which fromString returns null are
     * dropped.
     */
    override fun map(source: CreativeEntity): Creative = with(source) {
        Creative(
            creativeType = creativeType,
            adm = adm,
            headline = headline,
            body = body,
            icon = toImage(iconUrl),
            videoItem = videoItem?.let(VideoEntityDataMapper::map),
            addonItem = addonItem?.let(AddonEntityDataMapper::map),
            playableItem = playableItem?.let(PlayableEntityDataMapper::map),
            htmlPageItems = htmlPageItems.map(PageEntityDataMapper::map),
            images = imageUrls.takeIf { it.isNotEmpty() }
                ?.mapNotNull(::toImage)
                ?: listOf(toImage(imageUrl)),
            imageScaleType = when (imageScaleMode) {
                "crop" -> ImageView.ScaleType.CENTER_CROP
                "fit" -> ImageView.ScaleType.FIT_CENTER
                else -> null
            },
            imageClickable = isImageClickable,
            layout = layout.ifEmpty {
                // Runs only when layout is empty. Video types follow videoItem.isVertical, or
                // false without a video item. Image types follow isVerticalImage. For example,
                // IMAGE with isVerticalImage true gives vertical.
                val isVertical = when (creativeType) {
                    "PLAYABLE_VIDEO", "VIDEO" ->
                        videoItem?.isVertical ?: false
                    "PLAYABLE_IMAGE", "IMAGE" -> isVerticalImage
                    else -> false
                }
                if (isVertical) "vertical" else "horizontal"
            },
            clickableComponents = clickableComponent.mapNotNull(ClickableComponent::fromString),
            closeCountDownTimeSecond = closeCountDownTimeSecond.coerceAtLeast(0),
            adId = 0.0,
            advertiser = advertiser,
            callToAction = callToAction,
            ctrUrl = ctrUrl,
            browserOption = toBrowserOption(launchOption),
            objective = toCampaignObjective(campaignObjective),
            adBundleId = adBundleId,
            carouselItems = carouselItems.map(CarouselEntityDataMapper::map),
            thirdPartyImpressionTrackingUrls = thirdPartyImpressionTrackingUrls,
            thirdPartyClickTrackingUrls = thirdPartyClickTrackingUrls,
            verificationItems = thirdPartyViewTrackingUrls.map {
                // Each third-party view tracking URL becomes one AdVerification built from its
                // uri.
                AdVerification(uri = it)
            }
        )
    }
}
