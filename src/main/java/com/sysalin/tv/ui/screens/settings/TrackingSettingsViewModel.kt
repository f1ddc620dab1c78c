/*
 * Turns the tracking services' auth and settings flows into StateFlows for the tracking screen,
 * each shared eagerly with a default (not connected, local Library, both progress sources) until
 * its source emits. Changing the Library source, the watch progress source or releasing a provider
 * goes through TrackingSourceController; the Simkl anime ID preference is written straight to
 * TraktSettingsDataStore. Every write is launched in viewModelScope, so the caller returns before
 * it completes and sees the result only through these flows.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingSourceController
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import com.sysalin.tv.data.simkl.SimklAuthRepository
import com.sysalin.tv.data.simkl.SimklSyncRepository
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MDBListSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The tracking overview: which services the active profile is connected to, and where its Library reads from. */
@HiltViewModel
class TrackingSettingsViewModel @Inject constructor(
    private val sourceController: TrackingSourceController,
    private val settingsDataStore: TraktSettingsDataStore,
    private val simklSyncRepository: SimklSyncRepository,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val simklAuthRepository: SimklAuthRepository,
    private val mdbListSettingsDataStore: MDBListSettingsDataStore,
) : ViewModel() {
    /**
     * False until the auth store emits, so Trakt can show as not connected for a moment after
     * opening.
     */
    val traktConnected: StateFlow<Boolean> = traktAuthDataStore.isEffectivelyAuthenticated()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val simklConnected: StateFlow<Boolean> = simklAuthRepository.isAuthenticated
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val mdbList: StateFlow<MDBListSettings> = mdbListSettingsDataStore.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, MDBListSettings())

    /**
     * Read from the settings store but changed through the controller; the screen sees a new
     * source only once this flow emits it.
     */
    val librarySource: StateFlow<LibrarySourceMode> = settingsDataStore.librarySourceMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, LibrarySourceMode.LOCAL)

    val simklAnimeIdPreference: StateFlow<SimklAnimeIdPreference> = settingsDataStore.simklAnimeIdPreference
        .stateIn(viewModelScope, SharingStarted.Eagerly, SimklAnimeIdPreference.DEFAULT)

    val watchProgressSource: StateFlow<WatchProgressSource> = settingsDataStore.watchProgressSource
        .stateIn(viewModelScope, SharingStarted.Eagerly, WatchProgressSource.BOTH)

    /** The Library reads from [mode]; Simkl's lists are brought up to date as it becomes the source. */
    fun setLibrarySource(mode: LibrarySourceMode) {
        viewModelScope.launch {
            // The source is set before the sync, in the same coroutine, so Simkl's sync runs with
            // Simkl already the source.
            sourceController.setLibrarySource(mode)
            // Each call with SIMKL syncs again, even if Simkl already was the source; a failed
            // sync is caught, and the source change stays in place.
            if (mode == LibrarySourceMode.SIMKL) runCatching { simklSyncRepository.sync() }
        }
    }

    fun setWatchProgressSource(source: WatchProgressSource) {
        // Goes through the controller rather than the settings store, like the Library source.
        viewModelScope.launch { sourceController.setWatchProgressSource(source) }
    }

    /** [id] was disconnected from the active profile (see [TrackingSourceController.releaseProvider]). */
    fun releaseProvider(id: TrackingProviderId) {
        // Released in the background; traktConnected or simklConnected changes only when its auth
        // flow emits.
        viewModelScope.launch { sourceController.releaseProvider(id) }
    }

    fun setSimklAnimeIdPreference(preference: SimklAnimeIdPreference) {
        // Unlike the other changes, this one is written directly to the settings store without the
        // controller.
        viewModelScope.launch { settingsDataStore.setSimklAnimeIdPreference(preference) }
    }
}
