/*
 * Keeps the active profile's watch progress as one JSON row of the watch_progress table through
 * ProfileSyncRow, which pushes settled local changes and pulls the account's copy. pullFromRemote
 * skips the pull and returns null while trackingServiceOwnsProgress holds, meaning the source
 * setting is Trakt or MDBList and at least one registered tracking provider reports being signed
 * in. That check is shared with WatchedItemsSyncService.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingProgressProviderRegistry
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import io.github.jan.supabase.postgrest.Postgrest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.data.local.LastWatchedAscendingComparator
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.domain.model.WatchProgress
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import javax.inject.Singleton

@Singleton
class WatchProgressSyncService @Inject constructor(
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val watchProgressPreferences: WatchProgressPreferences,
    private val trackingProviderRegistry: TrackingProgressProviderRegistry,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    private val gson = Gson()
    /**
     * A TypeToken keeps the element type, so Gson decodes the pulled text as a list of
     * WatchProgress rather than as plain maps.
     */
    private val itemsType = object : TypeToken<List<WatchProgress>>() {}.type

    /**
     * Items are sorted oldest-first by last watched before encoding, so the text that
     * ProfileSyncRow compares with its last synced copy follows that order rather than the
     * store's; apply replaces all progress at once.
     */
    private val row = ProfileSyncRow(
        postgrest, authManager, profileManager, syncClientIdentity, "watch_progress",
        local = watchProgressPreferences.allRawProgress.map { items -> gson.toJson(items.sortedWith(LastWatchedAscendingComparator())) },
        apply = { json -> watchProgressPreferences.replaceAllProgress(gson.fromJson(json, itemsType)) },
    )

    /**
     * The account's progress becomes the active profile's (see [ProfileSyncRow.pull]), unless a
     * connected tracking service is the profile's only progress source: null then.
     */
    suspend fun pullFromRemote(): Boolean? =
        if (trackingServiceOwnsProgress(traktSettingsDataStore, trackingProviderRegistry)) null else row.pull()
}

/** Whether the profile takes its progress only from a tracking service, and one is connected. */
internal suspend fun trackingServiceOwnsProgress(
    traktSettingsDataStore: TraktSettingsDataStore,
    trackingProviderRegistry: TrackingProgressProviderRegistry,
): Boolean = traktSettingsDataStore.watchProgressSource.first().let { it == WatchProgressSource.TRAKT || it == WatchProgressSource.MDBLIST } &&
    trackingProviderRegistry.providers().any { it.isAuthenticated().first() }
