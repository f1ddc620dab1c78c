/*
 * Exposes the active profile's TMDB settings from TmdbSettingsDataStore as a StateFlow and writes
 * each change back by its preference key. Every boolean setter goes through the generic set
 * helper, which launches the write in viewModelScope and returns at once; the screen sees the
 * change only when the store emits it. setLanguage also drops the Continue Watching enrichment
 * cache after saving the code.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.trailer.TrailerService
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The languages TMDB's titles and descriptions can be asked in. */
internal val TMDB_LANGUAGES = listOf("en", "de", "es", "fr", "it", "ja", "ko", "nl", "pl", "pt", "ru", "sv", "tr", "zh")

/** The TMDB settings of the active profile, and their changes. */
@HiltViewModel
class TmdbSettingsViewModel @Inject constructor(
    private val dataStore: TmdbSettingsDataStore,
    private val trailerService: TrailerService,
    private val metaRepository: MetaRepository,
    private val cwEnrichmentCache: ContinueWatchingEnrichmentCache,
) : ViewModel() {
    // Eager sharing starts collecting at creation; until the first emission the screen sees the
    // defaults of TmdbSettings().
    val settings: StateFlow<TmdbSettings> =
        dataStore.settings.stateIn(viewModelScope, SharingStarted.Eagerly, TmdbSettings())

    // Each setter differs only in the key it passes; the stored value is exactly the flag given.
    fun setEnabled(enabled: Boolean) = set(dataStore.enabledKey, enabled)

    fun setModernHomeEnabled(enabled: Boolean) = set(dataStore.modernHomeEnabledKey, enabled)

    fun setUseReleaseDates(enabled: Boolean) = set(dataStore.useReleaseDatesKey, enabled)

    fun setUseEpisodes(enabled: Boolean) = set(dataStore.useEpisodesKey, enabled)

    fun setUseMoreLikeThis(enabled: Boolean) = set(dataStore.useMoreLikeThisKey, enabled)

    fun setUseProductions(enabled: Boolean) = set(dataStore.useProductionsKey, enabled)

    fun setUseNetworks(enabled: Boolean) = set(dataStore.useNetworksKey, enabled)

    fun setEnrichContinueWatching(enabled: Boolean) = set(dataStore.enrichContinueWatchingKey, enabled)

    fun setUseTrailers(enabled: Boolean) = set(dataStore.useTrailersKey, enabled)

    /** Titles enriched in the old language are stale: Continue Watching's enrichment is dropped. */
    fun setLanguage(language: String) {
        viewModelScope.launch {
            // The language is written first, so it is saved even if clearing the cache fails.
            dataStore.set(dataStore.languageKey, language)
            // A failing clear is caught and ignored; the new language stands either way.
            runCatching { cwEnrichmentCache.clearAll() }
        }
    }

    // The shared T binds the value to the key's type, so a Boolean key only takes a Boolean.
    private fun <T> set(key: Preferences.Key<T>, value: T) {
        viewModelScope.launch { dataStore.set(key, value) }
    }
}
