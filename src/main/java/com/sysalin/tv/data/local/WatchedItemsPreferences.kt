package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.google.gson.Gson
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.WatchedItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The titles and episodes the active profile marked watched, each kept as one JSON
 * [WatchedItem] in its "watched_items" store.
 */
@Singleton
class WatchedItemsPreferences @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    internal val watchedItemsKey = stringSetPreferencesKey("watched_items")
    internal val gson = Gson()

    @OptIn(ExperimentalCoroutinesApi::class)
    val allItems: Flow<List<WatchedItem>> = profileManager.activeProfileId.flatMapLatest { profileId ->
        AllItemsFlow(factory.get(profileId, "watched_items").data, this)
    }

    /** The (season, episode) pairs of [contentId] marked watched. */
    fun getWatchedEpisodesForContent(contentId: String): Flow<Set<Pair<Int, Int>>> =
        EpisodesForContentFlow(allItems, contentId)

    /** Marks [items] watched, each replacing an earlier mark of the same title or episode. */
    suspend fun markAsWatched(items: List<WatchedItem>) {
        edit { stored -> stored.filterNot { old -> items.any { it.sameTarget(old) } } + items }
    }

    /** Makes [items] the active profile's whole set of marks (as the account's copy gives it). */
    suspend fun replaceAll(items: List<WatchedItem>) = edit { items }

    /** Removes the marks of the given episodes of [contentId]. */
    suspend fun unmarkEpisodes(contentId: String, episodes: Collection<Pair<Int, Int>>) {
        edit { stored ->
            stored.filterNot { old -> old.contentId == contentId && episodes.any { (s, e) -> old.season == s && old.episode == e } }
        }
    }

    private suspend fun edit(change: (List<WatchedItem>) -> List<WatchedItem>) {
        factory.get(profileManager.activeProfileId.value, "watched_items").edit { prefs ->
            val stored = prefs[watchedItemsKey].orEmpty().mapNotNull { json ->
                runCatching { gson.fromJson(json, WatchedItem::class.java) }.getOrNull()
            }
            prefs[watchedItemsKey] = change(stored).map { gson.toJson(it) }.toSet()
        }
    }

    private fun WatchedItem.sameTarget(other: WatchedItem): Boolean =
        contentId == other.contentId && season == other.season && episode == other.episode
}
