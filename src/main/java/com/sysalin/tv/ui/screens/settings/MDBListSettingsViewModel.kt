/*
 * Holds the MDBList settings screen state and turns UI events into datastore updates. Two
 * collectors started in init keep the state in step with the datastore. One copies every settings
 * change, and the other looks up the account name whenever the stored key changes. Key saving
 * checks the key with the API before storing it and reports refusals on a one-shot flow. Turning
 * tracking off in any way releases the MDBList provider and resets a watch progress source that
 * pointed at MDBList.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.TrackingSourceController
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.remote.api.MDBListApi
import com.sysalin.tv.domain.model.MDBListRatingSource
import com.sysalin.tv.domain.model.MDBListSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The MDBList settings: the stored key and its account's name, and whether a key is being checked. */
data class MDBListSettingsUiState(
    val settings: MDBListSettings = MDBListSettings(),
    val userName: String? = null,
    val isTestingKey: Boolean = false,
)

/** MDBList's key (checked with MDBList before it is stored), its switches and its rating sources. */
@HiltViewModel
class MDBListSettingsViewModel @Inject constructor(
    private val dataStore: MDBListSettingsDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val trackingSourceController: TrackingSourceController,
    private val mdbListApi: MDBListApi,
) : ViewModel() {
    /**
     * The UI reads only the read-only view below, and all writes go through update.
     */
    private val _uiState = MutableStateFlow(MDBListSettingsUiState())
    val uiState: StateFlow<MDBListSettingsUiState> = _uiState.asStateFlow()

    /**
     * The spare buffer slot lets tryEmit succeed without suspending. There is no replay, so a
     * refusal emitted while nothing collects is not kept for later.
     */
    private val _invalidApiKey = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** One emission each time MDBList refuses a key. */
    val invalidApiKey: Flow<Unit> = _invalidApiKey

    init {
        // Copies every stored settings change into the UI state, leaving userName and isTestingKey
        // as they are.
        viewModelScope.launch { dataStore.settings.collect { settings -> _uiState.update { it.copy(settings = settings) } } }
        viewModelScope.launch {
            // This runs only when the key actually changes, so toggling a rating source does not
            // refetch the user. A blank key, a thrown error or an empty body all give a null name.
            dataStore.settings.distinctUntilChangedBy { it.apiKey }.collect { settings ->
                val name = settings.apiKey.takeIf { it.isNotBlank() }
                    ?.let { key -> runCatching { mdbListApi.getUser(key).body()?.username }.getOrNull() }
                _uiState.update { it.copy(userName = name) }
            }
        }
    }

    /**
     * Each event runs in its own coroutine. Turning the integration or tracking off also releases
     * tracking, while turning either on only stores the flag.
     */
    fun onEvent(event: MDBListSettingsEvent) {
        viewModelScope.launch {
            when (event) {
                is MDBListSettingsEvent.ToggleEnabled -> {
                    dataStore.update { it.copy(enabled = event.enabled) }
                    if (!event.enabled) releaseTracking()
                }
                is MDBListSettingsEvent.ToggleTracking -> {
                    dataStore.update { it.copy(trackingEnabled = event.enabled) }
                    if (!event.enabled) releaseTracking()
                }
                is MDBListSettingsEvent.ToggleImdb -> setSource(MDBListRatingSource.IMDB, event.enabled)
                is MDBListSettingsEvent.ToggleTmdb -> setSource(MDBListRatingSource.TMDB, event.enabled)
                is MDBListSettingsEvent.ToggleTomatoes -> setSource(MDBListRatingSource.TOMATOES, event.enabled)
                is MDBListSettingsEvent.ToggleMetacritic -> setSource(MDBListRatingSource.METACRITIC, event.enabled)
                is MDBListSettingsEvent.ToggleTrakt -> setSource(MDBListRatingSource.TRAKT, event.enabled)
                is MDBListSettingsEvent.ToggleLetterboxd -> setSource(MDBListRatingSource.LETTERBOXD, event.enabled)
                is MDBListSettingsEvent.ToggleAudience -> setSource(MDBListRatingSource.AUDIENCE, event.enabled)
                is MDBListSettingsEvent.ToggleMal -> setSource(MDBListRatingSource.MAL, event.enabled)
            }
        }
    }

    /**
     * Checks [key] with MDBList; an accepted key is stored and turns MDBList on, a refused one is
     * announced on [invalidApiKey] and the stored key stays.
     */
    fun saveApiKey(key: String) {
        // Surrounding whitespace is dropped, so "  abc  " is checked and stored as "abc".
        val trimmed = key.trim()
        // An empty key, or a second save while one is being checked, returns without doing
        // anything.
        if (trimmed.isEmpty() || _uiState.value.isTestingKey) return
        // The flag is set before the coroutine starts, so a quick second call already sees it and
        // is refused.
        _uiState.update { it.copy(isTestingKey = true) }
        viewModelScope.launch {
            // Only a successful response counts as acceptance. A thrown error counts as a refusal.
            val accepted = runCatching { mdbListApi.getUser(trimmed).isSuccessful }.getOrDefault(false)
            // An accepted key is stored together with enabled = true. A refused one leaves the
            // stored settings unchanged and only emits.
            if (accepted) dataStore.update { it.copy(enabled = true, apiKey = trimmed) } else _invalidApiKey.tryEmit(Unit)
            // The flag is cleared after both outcomes, so the Save label always returns.
            _uiState.update { it.copy(isTestingKey = false) }
        }
    }

    /** Forgets the key; MDBList no longer tracks the profile. */
    fun clearApiKey() {
        viewModelScope.launch {
            // A blank key also makes the name collector publish a null userName.
            dataStore.update { it.copy(apiKey = "") }
            releaseTracking()
        }
    }

    /** MDBList tracks the profile no more: it is let go, and a watch progress source of MDBList's turns back to the default. */
    private suspend fun releaseTracking() {
        // The provider is released before the watch progress source is checked.
        trackingSourceController.releaseProvider(TrackingProviderId.MDBLIST)
        // Only a source set to MDBLIST is changed, to BOTH. Any other choice is left alone.
        if (traktSettingsDataStore.watchProgressSource.first() == WatchProgressSource.MDBLIST) {
            traktSettingsDataStore.setWatchProgressSource(WatchProgressSource.BOTH)
        }
    }

    /**
     * Enabling adds the source to ratingSources and disabling removes it. Everything else in the
     * settings is copied unchanged.
     */
    private suspend fun setSource(source: MDBListRatingSource, enabled: Boolean) =
        dataStore.update { if (enabled) it.copy(ratingSources = it.ratingSources + source) else it.copy(ratingSources = it.ratingSources - source) }
}
