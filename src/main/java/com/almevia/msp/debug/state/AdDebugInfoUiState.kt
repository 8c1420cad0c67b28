/*
 * Screen state for the ad debug view: still loading, the loaded option lists, or an error carrying
 * a code and a message.
 */
package com.almevia.msp.debug.state

sealed interface AdDebugInfoUiState {
    data object Loading : AdDebugInfoUiState
    /**
     * Every list defaults to empty, so an instance with only some categories filled is still
     * valid.
     */
    data class AdDebugInfo(
        val placementIds: List<String> = listOf(),
        val networks: List<AdDebugItemUiState> = listOf(),
        val formats: List<AdDebugItemUiState> = listOf(),
        val creativeTypes: List<AdDebugItemUiState> = listOf(),
        val layouts: List<AdDebugItemUiState> = listOf(),
        val highEngagements: List<AdDebugItemUiState> = listOf(),
    ) : AdDebugInfoUiState

    data class Error(val code: String, val msg: String) : AdDebugInfoUiState
}
