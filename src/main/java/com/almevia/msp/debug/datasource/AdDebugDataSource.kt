/*
 * Contract for suspending loads of placement ids and of the selectable debug options for each
 * category.
 */
package com.almevia.msp.debug.datasource

import com.almevia.msp.debug.AdDebugCategory
import com.almevia.msp.debug.models.AdDebugResource

interface AdDebugDataSource {
    suspend fun fetchPlacementIds(): List<String>

    suspend fun fetchAdDebugResources(category: AdDebugCategory): List<AdDebugResource>
}
