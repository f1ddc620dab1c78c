package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.player.LastPlaybackDiagnostics
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The advanced settings: the performance mode and the last playback's diagnostics. */
@HiltViewModel
class AdvancedSettingsViewModel @Inject constructor(
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
) : ViewModel() {
    val sysalinPerformanceModeEnabled: StateFlow<Boolean> = playerSettingsDataStore.sysalinPerformanceModeEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val lastPlaybackDiagnostics: StateFlow<LastPlaybackDiagnostics> = playerSettingsDataStore.lastPlaybackDiagnostics
        .stateIn(viewModelScope, SharingStarted.Eagerly, LastPlaybackDiagnostics.EMPTY)
}
