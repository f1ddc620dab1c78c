package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The layout settings of the active profile. The stored values flow into [uiState] through the
 * updaters of this package; the setters write the stores.
 */
@HiltViewModel
class LayoutSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val streamBadgeSettingsDataStore: StreamBadgeSettingsDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val trailerSettingsDataStore: TrailerSettingsDataStore,
    private val addonRepository: AddonRepository,
    private val metaRepository: MetaRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(LayoutSettingsUiState())
    val uiState: StateFlow<LayoutSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            layoutPreferenceDataStore.modernSidebarEnabled.collect { LayoutSettingsFlagUpdate5(this@LayoutSettingsViewModel)(it) }
        }
        viewModelScope.launch {
            layoutPreferenceDataStore.discoverLocation.collect { LayoutSettingsLocationUpdate12(this@LayoutSettingsViewModel).update(it) }
        }
        viewModelScope.launch {
            trailerSettingsDataStore.settings.collect { LayoutSettingsTrailerUiStateUpdate35(this@LayoutSettingsViewModel).invoke(it) }
        }
        collectCardDepth(CardDepthSurface.POSTERS) { LayoutSettingsUiStateUpdate33(this).invoke(it) }
        collectCardDepth(CardDepthSurface.CONTINUE_WATCHING) { LayoutSettingsUiStateUpdate34(this).invoke(it) }
        collectCardDepth(CardDepthSurface.EPISODE_CARDS) { LayoutSettingsUiStateUpdate37(this).invoke(it) }
        collectCardDepth(CardDepthSurface.CAST) { LayoutSettingsUiStateUpdate38(this).invoke(it) }
        collectCardDepth(CardDepthSurface.TRAILERS) { LayoutSettingsUiStateUpdate39(this).invoke(it) }
        _uiState.update { it.copy(isLoading = false) }
    }

    fun setModernSidebarEnabled(enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setModernSidebarEnabled(enabled) }
    }

    fun setDiscoverLocation(location: DiscoverLocation) {
        viewModelScope.launch { layoutPreferenceDataStore.setDiscoverLocation(location) }
    }

    fun setCardDepthSurfaceEnabled(surface: CardDepthSurface, enabled: Boolean) {
        viewModelScope.launch { layoutPreferenceDataStore.setCardDepthSurfaceEnabled(surface, enabled) }
    }

    fun setTrailersEnabled(enabled: Boolean) {
        viewModelScope.launch { trailerSettingsDataStore.setEnabled(enabled) }
    }

    private fun collectCardDepth(surface: CardDepthSurface, apply: suspend LayoutSettingsViewModel.(Boolean) -> Unit) {
        viewModelScope.launch {
            layoutPreferenceDataStore.cardDepthSurfaceEnabled(surface).collect { apply(it) }
        }
    }
}
