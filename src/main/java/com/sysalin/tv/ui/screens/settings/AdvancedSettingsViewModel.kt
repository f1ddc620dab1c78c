/*
 * Exposes the Advanced page's settings as StateFlows read from two data stores, and writes changes
 * back through them. Every flow collects eagerly in the view model's scope from its creation, so
 * values are ready when the page reads them and fall back to a fixed default until the first one
 * arrives. The setters only launch a store write; the new value reaches the page when the store
 * emits it again through the matching flow.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.player.LastPlaybackDiagnostics
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.ui.util.FastScrollMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The advanced settings: the performance mode, the navigation and scrolling of the layout (fast
 * horizontal navigation, the memory-only fast scroll, focus scrolling), the recomposition
 * highlighter and the last playback's diagnostics.
 */
@HiltViewModel
class AdvancedSettingsViewModel @Inject constructor(
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
) : ViewModel() {
    /**
     * Eagerly keeps collecting until the view model is cleared; false is shown until the store
     * emits.
     */
    val sysalinPerformanceModeEnabled: StateFlow<Boolean> = playerSettingsDataStore.sysalinPerformanceModeEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * EMPTY until the store emits, which makes the page show its placeholder instead of the card.
     */
    val lastPlaybackDiagnostics: StateFlow<LastPlaybackDiagnostics> = playerSettingsDataStore.lastPlaybackDiagnostics
        .stateIn(viewModelScope, SharingStarted.Eagerly, LastPlaybackDiagnostics.EMPTY)

    val fastHorizontalNavigationEnabled: StateFlow<Boolean> = layoutPreferenceDataStore.fastHorizontalNavigationEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val composeHighlighterEnabled: StateFlow<Boolean> = layoutPreferenceDataStore.composeHighlighterEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * None until the store emits, which the page reads as the memory-only scroll being off.
     */
    val fastScrollMode: StateFlow<FastScrollMode> = layoutPreferenceDataStore.fastScrollMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, FastScrollMode.None)

    val sysalinFocusScrollEnabled: StateFlow<Boolean> = layoutPreferenceDataStore.sysalinFocusScrollEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Launched and not awaited: the toggle changes when fastHorizontalNavigationEnabled emits the
     * stored value.
     */
    fun setFastHorizontalNavigationEnabled(enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setFastHorizontalNavigationEnabled(enabled) }
    }

    fun setComposeHighlighterEnabled(enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setComposeHighlighterEnabled(enabled) }
    }

    /** The memory-only vertical scroll is the Vertical fast scroll mode. */
    fun setMemoryOnlyVerticalScrollEnabled(enabled: Boolean) {
        // Switching off writes None whatever mode was stored, and switching on writes Vertical.
        viewModelScope.launch { layoutPreferenceDataStore.setFastScrollMode(if (enabled) FastScrollMode.Vertical else FastScrollMode.None) }
    }

    fun setSysalinFocusScrollEnabled(enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setSysalinFocusScrollEnabled(enabled) }
    }
}
