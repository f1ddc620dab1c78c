package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The active profile's MDBList watched state (movies, show episodes), reset and pulled again when
 * the profile changes. MDBListSettingsDataStore holds no API key, so there is nothing to pull and
 * the state stays empty.
 */
@Singleton
class MDBListWatchedService @Inject constructor(
    private val mdbListApi: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val profileManager: ProfileManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _state = MutableStateFlow(MDBListWatchedState())

    val state: StateFlow<MDBListWatchedState> = _state.asStateFlow()

    val watchedMovieIds: Flow<Set<String>> = WatchedMovieIdsFlow(state)

    /** When the state was last pulled (0: never). */
    @Volatile
    private var lastRefreshAtMs = 0L

    init {
        scope.launch { ProfileWatchCollector(profileManager, this@MDBListWatchedService).collect() }
    }

    /** Forgets the previous profile's watched state. */
    fun reset() {
        _state.value = MDBListWatchedState()
        lastRefreshAtMs = 0L
    }

    /**
     * Pulls the watched state unless a pull ran within the last minutes and not [force]d. With no
     * MDBList API key there is nothing to pull: the state stays empty.
     */
    suspend fun refreshNow(force: Boolean) {
        val now = System.currentTimeMillis()
        if (!force && lastRefreshAtMs != 0L && now - lastRefreshAtMs < MIN_REFRESH_INTERVAL_MS) return
        lastRefreshAtMs = now
    }

    private companion object {
        const val MIN_REFRESH_INTERVAL_MS = 5 * 60_000L
    }
}
