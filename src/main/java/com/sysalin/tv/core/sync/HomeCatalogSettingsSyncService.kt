/*
 * Keeps the active profile's Home catalog settings in step with the account's copy through a
 * ProfileSyncRow named "home_catalog_settings". Four layout preference lists are combined into one
 * JSON list of `SyncCatalogItem`. Each item holds a catalog key, its place, its on/off state, its
 * custom title and its hero place. A pulled list is split back into the four settings.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.repository.AddonRepository
import io.github.jan.supabase.postgrest.Postgrest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.data.local.SyncCatalogItemOrderComparator
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import javax.inject.Singleton

@Singleton
class HomeCatalogSettingsSyncService @Inject constructor(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val layoutPreferenceDataStore: LayoutPreferenceDataStore,
    private val profileManager: ProfileManager,
    private val addonRepository: AddonRepository,
    private val collectionsDataStore: CollectionsDataStore,
    private val syncClientIdentity: SyncClientIdentity,
) {
    private val gson = Gson()
    /**
     * The `TypeToken` keeps the `List<SyncCatalogItem>` element type for Gson at run time, so the
     * decode yields items rather than raw maps.
     */
    private val itemsType = object : TypeToken<List<SyncCatalogItem>>() {}.type

    /**
     * On pull, an order or hero place of -1 means the key was not in that list, so those items are
     * left out. Each list is rebuilt and written with its own setter.
     */
    private val row = ProfileSyncRow(
        postgrest, authManager, profileManager, syncClientIdentity, "home_catalog_settings",
        local = combine(
            layoutPreferenceDataStore.homeCatalogOrderKeys,
            layoutPreferenceDataStore.disabledHomeCatalogKeys,
            layoutPreferenceDataStore.customCatalogTitles,
            layoutPreferenceDataStore.heroCatalogKeys,
        ) { order, disabled, titles, hero ->
            val keys = (order + disabled + titles.keys + hero).distinct()
            // `indexOf` gives -1 for a key missing from a list. For example, order `[a, b]`,
            // disabled `[c]` and hero `[b]` give a(0, on, -1), b(1, on, 0) and c(-1, off, -1).
            gson.toJson(keys.map { SyncCatalogItem(it, order.indexOf(it), it !in disabled, titles[it], hero.indexOf(it)) })
        },
        apply = { json ->
            val items: List<SyncCatalogItem> = gson.fromJson(json, itemsType)
            layoutPreferenceDataStore.setHomeCatalogOrderKeys(items.filter { it.order >= 0 }.sortedWith(SyncCatalogItemOrderComparator()).map { it.key })
            layoutPreferenceDataStore.setDisabledHomeCatalogKeys(items.filter { !it.enabled }.map { it.key })
            layoutPreferenceDataStore.setCustomCatalogTitles(items.mapNotNull { item -> item.customTitle?.let { item.key to it } }.toMap())
            layoutPreferenceDataStore.setHeroCatalogKeys(items.filter { it.heroOrder >= 0 }.sortedBy { it.heroOrder }.map { it.key })
        },
    )

    /** The account's Home catalog settings become the active profile's (see [ProfileSyncRow.pull]). */
    suspend fun pullFromRemote(): Boolean? = row.pull()
}
