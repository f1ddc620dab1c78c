/*
 * Keeps the active profile's collections in step with the account's copy through a ProfileSyncRow
 * named "collections". The local side is the collections written as JSON by `CollectionsJson`. A
 * pulled string is read back and stored.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.CollectionsJson
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CollectionSyncService @Inject constructor(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val collectionsDataStore: CollectionsDataStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    /**
     * Collections are stored only when the read gives a `Valid` result. Any other result leaves
     * the local collections unchanged instead of clearing them.
     */
    private val row = ProfileSyncRow(
        postgrest, authManager, profileManager, syncClientIdentity, "collections",
        local = collectionsDataStore.collections.map { CollectionsJson.write(it) },
        apply = { json ->
            (CollectionsJson.read(json) as? CollectionsJson.ReadResult.Valid)?.let { collectionsDataStore.setCollections(it.collections) }
        },
    )

    /** The account's collections become the active profile's (see [ProfileSyncRow.pull]). */
    suspend fun pullFromRemote(): Boolean? = row.pull()
}
