/*
 * Keeps the active profile's watched marks as one JSON row of the watched_items table through
 * ProfileSyncRow, and reports how a pull changed them. The local set is read before and after the
 * pull, so the result counts the marks that the account's copy added and removed.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import io.github.jan.supabase.postgrest.Postgrest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.domain.model.WatchedItem
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import javax.inject.Singleton

@Singleton
class WatchedItemsSyncService @Inject constructor(
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val trackingProviderRegistry: TrackingProgressProviderRegistry,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    private val gson = Gson()
    private val itemsType = object : TypeToken<List<WatchedItem>>() {}.type

    private val row = ProfileSyncRow(
        postgrest, authManager, profileManager, syncClientIdentity, "watched_items",
        local = watchedItemsPreferences.allItems.map { items -> gson.toJson(items.sortedBy { it.watchedAt }) },
        apply = { json -> watchedItemsPreferences.replaceAll(gson.fromJson(json, itemsType)) },
    )

    /**
     * The account's watched marks become the active profile's (the snapshot), or, when the account
     * has none, this device's are kept and sent. Null signed out, when the server failed, or while a
     * connected tracking service is the profile's only progress source.
     */
    suspend fun pullFromRemote(): WatchedItemsRemoteSyncResult? {
        // Checked before the local read, so no snapshot is taken while a tracking service owns
        // progress.
        if (trackingServiceOwnsProgress(traktSettingsDataStore, trackingProviderRegistry)) return null
        val before = watchedItemsPreferences.allItems.first().toSet()
        val usedSnapshot = row.pull() ?: return null
        // With no account copy, the local marks stay and were sent, so the first count is their
        // number and the second is 0.
        if (!usedSnapshot) return WatchedItemsRemoteSyncResult(before.size, 0, usedSnapshot = false, preservedLocalItems = true)
        val after = watchedItemsPreferences.allItems.first().toSet()
        // Set differences use WatchedItem equality: before {a, b, c} and after {b, c, d} give 1
        // added and 1 removed.
        return WatchedItemsRemoteSyncResult((after - before).size, (before - after).size, usedSnapshot = true, preservedLocalItems = false)
    }

    /**
     * Lets a caller tell a null pull caused by tracking from a failure; the startup sync counts
     * the former as done.
     */
    internal suspend fun trackingOwnsProgress(): Boolean = trackingServiceOwnsProgress(traktSettingsDataStore, trackingProviderRegistry)
}
