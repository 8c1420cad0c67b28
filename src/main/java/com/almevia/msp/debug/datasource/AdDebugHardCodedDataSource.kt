/*
 * Supplies fixed option lists for each debug category, and in each list exactly one entry is
 * marked selected. Placement ids are not hard-coded but read from AdConfigManager. Callers reach
 * the lists only through fetchAdDebugResources, which picks the builder for the requested
 * category.
 */
package com.almevia.msp.debug.datasource

import com.almevia.msp.auction.AdConfigManager
import com.almevia.msp.debug.AdDebugCategory
import com.almevia.msp.debug.models.AdDebugResource

class AdDebugHardCodedDataSource : AdDebugDataSource {

    /**
     * Each builder makes a new list on every call, and each entry's value comes from
     * convertToValue applied to its text through the AdDebugResource default.
     */
    private fun fetchAdDebugNetworkResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Google"),
            AdDebugResource("Facebook"),
            AdDebugResource("Nova", selected = true),
            AdDebugResource("Pubmatic"),
        )
    }

    private fun fetchAdDebugFormatResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Native"),
            AdDebugResource("Interstitial", selected = true),
        )
    }

    private fun fetchAdDebugCreativeTypeResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Image"),
            AdDebugResource("Video", selected = true),
        )
    }

    private fun fetchAdDebugLayoutResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Horizontal"),
            AdDebugResource("Vertical", selected = true),
        )
    }

    private fun fetchAdDebugHighEngagementResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("yes"),
            AdDebugResource("no", selected = true),
        )
    }

    /**
     * Returns AdConfigManager.placementIds as read at call time, with no copying or filtering
     * here.
     */
    override suspend fun fetchPlacementIds(): List<String> {
        return AdConfigManager.placementIds
    }

    /**
     * The when has no else branch, so a new AdDebugCategory constant fails compilation until it
     * gets a branch here.
     */
    override suspend fun fetchAdDebugResources(category: AdDebugCategory): List<AdDebugResource> {
        return when (category) {
            AdDebugCategory.NETWORK -> fetchAdDebugNetworkResources()
            AdDebugCategory.FORMAT -> fetchAdDebugFormatResources()
            AdDebugCategory.CREATIVE_TYPE -> fetchAdDebugCreativeTypeResources()
            AdDebugCategory.LAYOUT -> fetchAdDebugLayoutResources()
            AdDebugCategory.HIGH_ENGAGEMENT -> fetchAdDebugHighEngagementResources()
        }
    }
}
