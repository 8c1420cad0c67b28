/*
 * Thin pass-through that forwards placement-id and per-category resource requests to the injected
 * data source, without caching or changing the results.
 */
package com.almevia.msp.debug.repository

import com.almevia.msp.debug.AdDebugCategory
import com.almevia.msp.debug.datasource.AdDebugDataSource
import com.almevia.msp.debug.models.AdDebugResource

/**
 * Swapping the data source changes where every option comes from.
 */
class AdDebugDataRepository(private val adDebugDataSource: AdDebugDataSource) {
    suspend fun fetchPlacementIds(): List<String> {
        return adDebugDataSource.fetchPlacementIds()
    }

    suspend fun fetchAdResources(category: AdDebugCategory): List<AdDebugResource> {
        return adDebugDataSource.fetchAdDebugResources(category)
    }
}
