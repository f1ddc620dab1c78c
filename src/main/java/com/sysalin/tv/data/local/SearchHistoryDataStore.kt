package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.json.JSONArray

/**
 * The active profile's recent searches, newest first, in its "search_history" store.
 */
@Singleton
class SearchHistoryDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val recentSearchesKey = stringPreferencesKey("recent_searches")

    /** The active profile's recent searches, newest first; updates with every change. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val recentSearches: Flow<List<String>> = profileManager.activeProfileId
        .flatMapLatest { factory.get(it, "search_history").data }
        .map { prefs -> prefs[recentSearchesKey]?.let(::parseSearches).orEmpty() }
        .distinctUntilChanged()

    /**
     * Puts [query] (trimmed) first, dropping an earlier equal one (ignoring case), and keeps at most
     * [limit] searches. A blank query is not saved.
     */
    suspend fun saveRecentSearch(query: String, limit: Int) {
        val trimmed = query.trim()
        if (trimmed.isEmpty()) return
        factory.get(profileManager.activeProfileId.value, "search_history").edit { prefs ->
            val stored = prefs[recentSearchesKey]?.let { json ->
                runCatching { JSONArray(json).let { array -> List(array.length()) { array.getString(it) } } }
                    .getOrNull()
            }.orEmpty()
            val updated = (listOf(trimmed) + stored.filterNot { it.equals(trimmed, ignoreCase = true) }).take(limit)
            prefs[recentSearchesKey] = JSONArray(updated).toString()
        }
    }

    private fun parseSearches(json: String): List<String>? =
        runCatching { JSONArray(json).let { array -> List(array.length()) { array.getString(it) } } }.getOrNull()
}
