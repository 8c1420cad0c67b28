/*
 * Holds the state of the ad debug screen. fetchResources loads five categories of ad resources and
 * the placement ids from the repository, one after another, and publishes them together as one
 * AdDebugInfo. Each item's onSelect callback leads back into updateDebugInfo, which rebuilds only
 * that category's list so that the matching entry is selected, then replaces the state. The UI
 * reads uiState, which starts as a default AdDebugInfo until a load completes.
 */
package com.almevia.msp.debug.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.almevia.msp.debug.AdDebugCategory
import com.almevia.msp.debug.models.AdDebugResource
import com.almevia.msp.debug.repository.AdDebugDataRepository
import com.almevia.msp.debug.state.AdDebugInfoUiState
import com.almevia.msp.debug.state.AdDebugItemUiState
import com.almevia.msp.util.Logger
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

internal class AdDebugViewModel(
    private val repository: AdDebugDataRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow<AdDebugInfoUiState>(AdDebugInfoUiState.AdDebugInfo())
    /**
     * Read-only view for the UI. The cast hides the mutable flow so that only this class writes
     * state.
     */
    val uiState = _uiState as StateFlow<AdDebugInfoUiState>
    /**
     * Tracks the load in progress so that a repeated fetchResources call can cancel it before a
     * slower earlier load overwrites newer results.
     */
    private var fetchJob: Job? = null

    fun fetchResources() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                // The fetches run in sequence. An IOException from any of them skips the whole
                // update, so no partial state is ever published.
                val networks = getDebugItemUiState(AdDebugCategory.NETWORK)
                val formats = getDebugItemUiState(AdDebugCategory.FORMAT)
                val creativeTypes = getDebugItemUiState(AdDebugCategory.CREATIVE_TYPE)
                val layouts = getDebugItemUiState(AdDebugCategory.LAYOUT)
                val highEngagements = getDebugItemUiState(AdDebugCategory.HIGH_ENGAGEMENT)
                val placements = repository.fetchPlacementIds()
                _uiState.updateAndGet {
                    AdDebugInfoUiState.AdDebugInfo(
                        placements,
                        networks,
                        formats,
                        creativeTypes,
                        layouts,
                        highEngagements
                    )
                }
            } catch (e: IOException) {
                // The failure is only logged, with no error state emitted, so uiState keeps its
                // previous value.
                Logger.info("[Debugger] io exception thrown in fetchResources, error message: ${e.message ?: "io exception"}")
            }
        }
    }

    private suspend fun getDebugItemUiState(category: AdDebugCategory): List<AdDebugItemUiState> {
        val debugItem = repository.fetchAdResources(category)
        return debugItem.toDebugItemUiState(category)
    }

    /**
     * Each item's onSelect captures its category, so selecting an item calls updateDebugInfo with
     * that category and the item's text.
     */
    private fun List<AdDebugResource>.toDebugItemUiState(category: AdDebugCategory): List<AdDebugItemUiState> {
        return map {
            AdDebugItemUiState(
                text = it.text,
                value = it.value,
                selected = it.selected,
                onSelect = { t -> updateDebugInfo(category, t) })
        }
    }

    private fun updateNetwork(uiState: AdDebugInfoUiState.AdDebugInfo, text: String) {
        // Single selection: every item is rebuilt and marked selected only where its text matches.
        // For example, with A, B, C and B selected, choosing "A" gives A true, B false, C false.
        // If nothing matches, all items end up unselected.
        val networks = uiState.networks.map { it.copy(selected = TextUtils.equals(it.text, text)) }
        // The lambda ignores the current flow value and writes a copy of the snapshot taken in
        // updateDebugInfo, so any change made between that read and this write is lost.
        _uiState.updateAndGet { uiState.copy(networks = networks) }
    }

    private fun updateFormat(uiState: AdDebugInfoUiState.AdDebugInfo, text: String) {
        val formats = uiState.formats.map { it.copy(selected = TextUtils.equals(it.text, text)) }
        _uiState.updateAndGet { uiState.copy(formats = formats) }
    }

    private fun updateCreativeType(uiState: AdDebugInfoUiState.AdDebugInfo, text: String) {
        val creativeTypes =
            uiState.creativeTypes.map { it.copy(selected = TextUtils.equals(it.text, text)) }
        _uiState.updateAndGet { uiState.copy(creativeTypes = creativeTypes) }
    }

    private fun updateLayout(uiState: AdDebugInfoUiState.AdDebugInfo, text: String) {
        val layouts = uiState.layouts.map { it.copy(selected = TextUtils.equals(it.text, text)) }
        _uiState.updateAndGet { uiState.copy(layouts = layouts) }
    }

    private fun updateHighEngagement(uiState: AdDebugInfoUiState.AdDebugInfo, text: String) {
        val highEngagements =
            uiState.highEngagements.map { it.copy(selected = TextUtils.equals(it.text, text)) }
        _uiState.updateAndGet { uiState.copy(highEngagements = highEngagements) }
    }

    fun updateDebugInfo(category: AdDebugCategory, text: String) {
        // The state is read once here and passed to the helper for the category, which builds on
        // this snapshot.
        val uiState = _uiState.value
        // A selection made while the state is any other AdDebugInfoUiState variant is logged and
        // ignored.
        if (uiState !is AdDebugInfoUiState.AdDebugInfo) {
            Logger.info("[debugger] wrong state when updateDebugInfo. state = $uiState")
            return
        }
        when (category) {
            AdDebugCategory.NETWORK -> {
                updateNetwork(uiState, text)
            }

            AdDebugCategory.FORMAT -> {
                updateFormat(uiState, text)
            }

            AdDebugCategory.CREATIVE_TYPE -> {
                updateCreativeType(uiState, text)
            }

            AdDebugCategory.LAYOUT -> {
                updateLayout(uiState, text)
            }

            AdDebugCategory.HIGH_ENGAGEMENT -> {
                updateHighEngagement(uiState, text)
            }

            else -> {}
        }

    }
}
