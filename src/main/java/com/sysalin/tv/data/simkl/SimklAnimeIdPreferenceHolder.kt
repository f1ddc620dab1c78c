package com.sysalin.tv.data.simkl

import com.sysalin.tv.data.local.TraktSettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the active profile's anime id preference in [current] from the app's start (the
 * application injects it), for the Simkl id mapping that reads it synchronously.
 */
@Singleton
class SimklAnimeIdPreferenceHolder @Inject constructor(
    private val settingsDataStore: TraktSettingsDataStore,
) {
    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            settingsDataStore.simklAnimeIdPreference.collect { current.value = it }
        }
    }

    companion object {
        val current = MutableStateFlow(SimklAnimeIdPreference.DEFAULT)
    }
}

/**
 * A Simkl title's content id in the app: an anime's id as the preference asks, else its IMDb id,
 * else "tmdb:<id>"; null when it has none of these.
 */
fun SimklMedia.contentId(type: SimklMediaType?): String? {
    val anime = if (type != SimklMediaType.ANIME) null else when (SimklAnimeIdPreferenceHolder.current.value) {
        SimklAnimeIdPreference.MAL -> ids.mal?.let { "mal:$it" }
        SimklAnimeIdPreference.KITSU -> ids.kitsu?.let { "kitsu:$it" }
        SimklAnimeIdPreference.IMDB -> null
    }
    return anime ?: ids.imdb?.takeIf { it.isNotBlank() } ?: ids.tmdb?.let { "tmdb:$it" }
}

/** The Simkl ids of a content id ("tt…", "tmdb:…", "mal:…", "kitsu:…"); null for ids Simkl does not take. */
fun simklIdsOf(contentId: String): Map<String, String>? {
    if (contentId.startsWith("tt")) return mapOf("imdb" to contentId)
    val (kind, id) = contentId.split(":", limit = 2).takeIf { it.size == 2 } ?: return null
    return if (kind in setOf("tmdb", "mal", "kitsu") && id.isNotBlank()) mapOf(kind to id) else null
}
