package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import com.sysalin.tv.data.local.StartupSyncPreferences
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.repository.AddonRepositoryImpl
import com.sysalin.tv.data.repository.LibraryRepositoryImpl
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl
import com.sysalin.tv.domain.model.AuthState
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Singleton
class StartupSyncService @Inject constructor(
    internal val authManager: AuthManager,
    private val pluginSyncService: PluginSyncService,
    private val addonSyncService: AddonSyncService,
    private val collectionSyncService: CollectionSyncService,
    private val homeCatalogSettingsSyncService: HomeCatalogSettingsSyncService,
    private val watchProgressSyncService: WatchProgressSyncService,
    private val librarySyncService: LibrarySyncService,
    private val watchedItemsSyncService: WatchedItemsSyncService,
    private val profileSettingsSyncService: ProfileSettingsSyncService,
    private val providerCredentialSyncService: ProviderCredentialSyncService,
    private val profileSyncService: ProfileSyncService,
    private val pluginManager: PluginManager,
    private val addonRepository: AddonRepositoryImpl,
    private val watchProgressRepository: WatchProgressRepositoryImpl,
    private val libraryRepository: LibraryRepositoryImpl,
    private val watchProgressPreferences: WatchProgressPreferences,
    internal val profileManager: ProfileManager,
    private val startupSyncPreferences: StartupSyncPreferences,
    private val cwEnrichmentCache: ContinueWatchingEnrichmentCache,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The sync that the start (or a profile's choice) asked for, while it runs. */
    @Volatile internal var startupPullJob: Job? = null

    /** The last successful sync for an account and profile (see [pullKey]). */
    @Volatile internal var activityPullFreshness = SurfacePullFreshness()

    /** Syncs running for an account and profile that never completed one on this device. */
    private val firstSyncsRunning = MutableStateFlow(0)

    /**
     * Whether a first sync runs: the account's data of the active profile is on its way and this
     * device has none of it yet, so an empty Home waits for it rather than showing no add-ons.
     */
    val isAwaitingFirstSync: Flow<Boolean> = firstSyncsRunning.map { it > 0 }.distinctUntilChanged()

    /** What a sync is for: the account and the active profile. */
    internal fun pullKey(userId: String): String = "$userId:${profileManager.activeProfileId.value}"

    /**
     * Asks for the signed-in account's sync now: the account's copy of each kind of the active
     * profile's data is pulled before this device's is pushed. Without a Sysalin account there is
     * nothing to sync.
     */
    fun requestSyncNow() {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return
        startupPullJob?.cancel()
        val key = pullKey(account.userId)
        val profileId = profileManager.activeProfileId.value
        // Counted as a first sync from the request on (Home waits from its first frame), until the
        // sync ends or an earlier one of the account and profile is found.
        firstSyncsRunning.update { it + 1 }
        val counted = AtomicBoolean(true)
        val release = { if (counted.compareAndSet(true, false)) firstSyncsRunning.update { it - 1 } }
        startupPullJob = scope.launch {
            if (startupSyncPreferences.syncCompletedAt(profileId, account.userId).first() != 0L) release()
            if (coroutineScope { succeeded() }) {
                activityPullFreshness = SurfacePullFreshness(key, SystemClock.elapsedRealtime())
                startupSyncPreferences.setSyncCompletedAt(profileId, account.userId, System.currentTimeMillis())
            }
        }.also { it.invokeOnCompletion { release() } }
    }

    /** The sync again when the app comes back to the foreground, unless one ran for the same account and profile lately. */
    fun requestActivityPull(reason: String) {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return
        val key = pullKey(account.userId)
        if (activityPullFreshness.isRecent(key, SystemClock.elapsedRealtime(), ACTIVITY_PULL_MIN_INTERVAL_MS)) return
        scope.launch { runActivityPull(ACTIVITY_PULL_DELAY_MS, key, reason) }
    }

    /**
     * One round: the account's profiles, then the active profile's settings and provider keys,
     * plugin repositories, add-ons, collections, Home catalogs, watch progress, watched items and library. Each kind
     * that the account has no copy of gets this device's; Continue Watching's enrichment of progress
     * the sync replaced is dropped. False when any failed.
     */
    internal suspend fun CoroutineScope.succeeded(): Boolean = try {
        val progressBefore = watchProgressPreferences.allProgress.first()
        profileSyncService.pullFromRemote().getOrThrow()
        ForegroundPullTask(force = true, service = profileSettingsSyncService)(this)
        pluginManager.syncFromRemote()
        val pulled = listOf(
            addonSyncService.pullFromRemote(),
            collectionSyncService.pullFromRemote(),
            homeCatalogSettingsSyncService.pullFromRemote(),
            watchProgressSyncService.pullFromRemote() ?: true,
        )
        val watched = watchedItemsSyncService.pullFromRemote()
        Log.d("StartupSyncService", "Watched items synced: $watched")
        if (watchProgressPreferences.allProgress.first() != progressBefore) runCatching { cwEnrichmentCache.clearAll() }
        pulled.all { it != null } && (watched != null || watchedItemsSyncService.trackingOwnsProgress()) &&
            libraryRepository.syncWithAccount()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("StartupSyncService", "Sync failed", e)
        false
    }

    private companion object {
        const val ACTIVITY_PULL_DELAY_MS = 1_000L
        const val ACTIVITY_PULL_MIN_INTERVAL_MS = 60_000L
    }
}
