/*
 * Hands the ViewModelProvider an AdDebugViewModel built on the given repository whenever it asks
 * for that class.
 */
package com.almevia.msp.debug.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.almevia.msp.debug.repository.AdDebugDataRepository

/** Builds the debug screen's AdDebugViewModel on the repository it is given. */
internal class AdDebugViewModelFactory(private val repository: AdDebugDataRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts AdDebugViewModel or any of its supertypes, so the unchecked cast below holds;
        // any other class throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(AdDebugViewModel::class.java)) { "Unknown ViewModel class: ${modelClass.name}" }
        return AdDebugViewModel(repository) as T
    }
}
