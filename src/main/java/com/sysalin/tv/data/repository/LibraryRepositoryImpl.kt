package com.sysalin.tv.data.repository

import android.content.Context
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.LibrarySyncService
import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingLibraryProviderRegistry
import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.MetaRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The active profile's library: the local one, or the lists of the tracking provider the Library
 * source names while that provider is connected. Without one, watchlist membership is local
 * library membership.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Singleton
class LibraryRepositoryImpl @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val libraryPreferences: LibraryPreferences,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val traktLibraryService: TraktLibraryService,
    private val librarySyncService: LibrarySyncService,
    private val authManager: AuthManager,
    private val metaRepository: MetaRepository,
    internal val trackingProviders: TrackingLibraryProviderRegistry,
    private val profileManager: ProfileManager,
) : LibraryRepository {

    /** Whether a pull from the account's cloud library is running. */
    internal val _isSyncingFromRemote = MutableStateFlow(false)

    /** Each library provider's connected flag, by provider. */
    private val providerConnections: Flow<Map<TrackingProviderId, Boolean>> =
        trackingProviders.providers()
            .map { ProviderConnectionsFlow(it.isAuthenticated, it) }
            .let { flows -> if (flows.isEmpty()) flowOf(emptyMap()) else ProviderConnectionMapFlow(flows.toTypedArray()) }

    /** The Library source the settings ask for; local while its provider is not connected. */
    override val sourceMode: Flow<LibrarySourceMode> =
        combine(traktSettingsDataStore.librarySourceMode, providerConnections) { mode, connections ->
            resolveSourceMode(mode, connections)
        }.distinctUntilChanged()

    private val localLibraryItems: Flow<List<LibraryEntry>> = libraryPreferences.libraryItems
        .map { items -> items.sortedByDescending { it.addedAt } }
        .toLibraryEntries()

    /** Logos found in the add-ons' meta for entries that have none, by "type:id". */
    private val hydratedLogos = MutableStateFlow<Map<String, String>>(emptyMap())

    /** The entries whose logo was looked up, so each is asked for once. */
    private val logoLookupKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val hydrationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The source's entries; one without a logo takes its meta's once that is found. */
    override val libraryItems: Flow<List<LibraryEntry>> = combine(
        sourceMode.flatMapLatest { mode -> mode.getProviderId()?.let { trackingProviders.provider(it) }?.items ?: localLibraryItems },
        hydratedLogos
    ) { items, logos ->
        items.map { entry -> if (entry.logo == null) entry.copy(logo = logos["${entry.type}:${entry.id}"]) else entry }
    }.onEach { hydrateLogos(it) }

    /** Looks up the meta of each entry without a logo not asked for before, one after another. */
    private fun hydrateLogos(entries: List<LibraryEntry>) {
        val missing = entries.filter { it.logo == null && logoLookupKeys.add("${it.type}:${it.id}") }
        if (missing.isEmpty()) return
        hydrationScope.launch {
            for (entry in missing) {
                val result = metaRepository.getMetaFromAllAddons(entry.type, entry.id).firstOrNull(hydrateLibraryLogosResult)
                val logo = (result as? NetworkResult.Success)?.data?.logo ?: continue
                hydratedLogos.update { it + ("${entry.type}:${entry.id}" to logo) }
            }
        }
    }

    /** The provider's list tabs; none for the local library. */
    override val listTabs: Flow<List<LibraryListTab>> = sourceMode.flatMapLatest { mode ->
        val provider = mode.getProviderId()?.let { trackingProviders.provider(it) }
        if (provider == null) flowOf(emptyList()) else flow { emitMembershipListTabs(true, provider) }
    }

    /** The provider's refresh, or the cloud library pull for the local library. */
    override val isSyncing: Flow<Boolean> = sourceMode.flatMapLatest { mode -> flow { emitSyncingState(mode, this@LibraryRepositoryImpl) } }

    override fun isInLibrary(itemId: String, itemType: String): Flow<Boolean> =
        sourceMode.flatMapLatest { isInLibraryForMode(it, itemId, itemType) }

    override fun isInWatchlist(itemId: String, itemType: String): Flow<Boolean> =
        sourceMode.flatMapLatest { isInWatchlistForMode(it, itemId, itemType) }

    override suspend fun addToLibrary(item: SavedLibraryItem) {
        libraryPreferences.addItem(item)
        syncWithAccount()
    }

    override suspend fun removeFromLibrary(itemId: String, itemType: String) {
        libraryPreferences.removeItem(itemId, itemType)
        syncWithAccount()
    }

    /** A round of the signed-in account's library sync for the active profile; false without an account. */
    internal suspend fun syncWithAccount(): Boolean {
        if (authManager.authState.value !is AuthState.FullAccount) return false
        _isSyncingFromRemote.value = true
        return try {
            librarySyncService.syncNow(profileManager.activeProfileId.value)
        } finally {
            _isSyncingFromRemote.value = false
        }
    }

    override suspend fun getMembershipSnapshot(item: LibraryEntryInput): ListMembershipSnapshot =
        sourceProvider()?.getMembershipSnapshot(item) ?: ListMembershipSnapshot(emptyMap())

    override suspend fun applyMembershipChanges(item: LibraryEntryInput, changes: ListMembershipChanges) {
        sourceProvider()?.applyMembershipChanges(item, changes, destructiveRemovalConfirmed = false)
    }

    /** The tracking provider the library reads now; null for the local library. */
    private suspend fun sourceProvider(): TrackingLibraryProvider? =
        sourceMode.first().getProviderId()?.let { trackingProviders.provider(it) }
}
