/*
 * Keeps the Trakt settings screen's state in one StateFlow and runs the device-code login. The
 * init block collects the auth state and each stored Trakt setting into TraktUiState, so the
 * screen shows what the stores hold rather than what it last wrote. Each setter writes through the
 * settings store or the tracking source controller and then sets a status message, and the store's
 * flow brings the new value back into the state. startLogin keeps one login coroutine in loginJob:
 * it asks for a code, polls until the code resolves, and syncs once it is approved. cancelLogin
 * and disconnect cancel that job first, and endLogin is the shared exit that clears the code and
 * sets the final status or error.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.tracking.TrackingSourceController
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.MoreLikeThisSourcePreference
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.repository.TraktAuthService
import com.sysalin.tv.data.repository.TraktDeviceCode
import com.sysalin.tv.data.repository.TraktProgressService
import com.sysalin.tv.data.repository.TraktTokenPoll
import com.sysalin.tv.domain.model.LibrarySourceMode
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Trakt connection of the active profile: [deviceCode] while a device code login waits for
 * approval, the account once connected, and the last [status] or [error] to show.
 */
data class TraktUiState(
    val isConnected: Boolean = false,
    val username: String? = null,
    val hasCredentials: Boolean = true,
    val isStarting: Boolean = false,
    val deviceCode: TraktDeviceCode? = null,
    val codeExpiresInSeconds: Long = 0L,
    val status: String? = null,
    val error: String? = null,
    val watchProgressSource: WatchProgressSource = WatchProgressSource.BOTH,
    val continueWatchingDays: Int = 60,
    val moreLikeThisSource: MoreLikeThisSourcePreference = TraktSettingsDataStore.DEFAULT_MORE_LIKE_THIS_SOURCE,
    val showComments: Boolean = true,
    val showUnairedNextUp: Boolean = true,
    val librarySource: LibrarySourceMode = LibrarySourceMode.LOCAL,
)

/** Connects Trakt by device code (the user approves the code on another device), syncs, and disconnects. */
@HiltViewModel
class TraktViewModel @Inject constructor(
    private val traktAuthService: TraktAuthService,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val traktProgressService: TraktProgressService,
    private val traktSettingsDataStore: TraktSettingsDataStore,
    private val trackingSourceController: TrackingSourceController,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * The service is asked for hasCredentials here at construction and again in each startLogin,
     * so the flag only refreshes when a login starts.
     */
    private val _uiState = MutableStateFlow(TraktUiState(hasCredentials = traktAuthService.hasClientCredentials()))
    val uiState: StateFlow<TraktUiState> = _uiState.asStateFlow()

    /**
     * Holding the running login lets a new startLogin, cancelLogin or disconnect cancel an older
     * poll loop before it writes deviceCode or status again.
     */
    private var loginJob: Job? = null

    /**
     * Each collector below runs for the ViewModel's lifetime and copies only its own fields
     * through update, so emissions from different stores don't overwrite each other's fields.
     */
    init {
        viewModelScope.launch {
            // combine emits once both flows have a value, and again whenever either changes, so
            // isConnected and username are always written together.
            combine(traktAuthDataStore.isEffectivelyAuthenticated(), traktAuthDataStore.username()) { connected, username ->
                connected to username
            }.collect { (connected, username) -> _uiState.update { it.copy(isConnected = connected, username = username) } }
        }
        // Until each of these six stores emits, its field keeps the TraktUiState default;
        // continueWatchingDays, for example, shows 60 until the stored cap arrives.
        viewModelScope.launch { traktSettingsDataStore.watchProgressSource.collect { v -> _uiState.update { it.copy(watchProgressSource = v) } } }
        viewModelScope.launch { traktSettingsDataStore.continueWatchingDaysCap.collect { v -> _uiState.update { it.copy(continueWatchingDays = v) } } }
        viewModelScope.launch { traktSettingsDataStore.moreLikeThisSource.collect { v -> _uiState.update { it.copy(moreLikeThisSource = v) } } }
        viewModelScope.launch { traktSettingsDataStore.showMetaComments.collect { v -> _uiState.update { it.copy(showComments = v) } } }
        viewModelScope.launch { traktSettingsDataStore.showUnairedNextUp.collect { v -> _uiState.update { it.copy(showUnairedNextUp = v) } } }
        viewModelScope.launch { traktSettingsDataStore.librarySourceMode.collect { v -> _uiState.update { it.copy(librarySource = v) } } }
    }

    /** Whether the Library shows the local library or Trakt's lists (as the tracking row sets it). */
    fun setLibrarySource(mode: LibrarySourceMode) = updateSetting(
        if (mode == LibrarySourceMode.TRAKT) R.string.trakt_library_source_trakt_selected else R.string.trakt_library_source_sysalin_selected
    ) { trackingSourceController.setLibrarySource(mode) }

    /** Where Continue Watching takes progress from (as the tracking row sets it: Trakt's is pulled anew). */
    fun setWatchProgressSource(source: WatchProgressSource) = updateSetting(
        when (source) {
            // BOTH, and any other value besides LOCAL and MDBLIST, falls to the else branch and
            // reports the Trakt message.
            WatchProgressSource.LOCAL -> R.string.trakt_watch_progress_sysalin_selected
            WatchProgressSource.MDBLIST -> R.string.trakt_watch_progress_mdblist_selected
            else -> R.string.trakt_watch_progress_trakt_selected
        }
    ) { trackingSourceController.setWatchProgressSource(source) }

    /** How many days back Continue Watching reaches. */
    fun setContinueWatchingDays(days: Int) =
        updateSetting(R.string.trakt_status_cw_window_updated) { traktSettingsDataStore.setContinueWatchingDaysCap(days) }

    /**
     * A null message clears both status and error after the write, so any earlier message
     * disappears.
     */
    fun setMoreLikeThisSource(source: MoreLikeThisSourcePreference) =
        updateSetting(null) { traktSettingsDataStore.setMoreLikeThisSource(source) }

    /**
     * Comments and unaired Next Up each pick their message from the new value, so the status reads
     * as shown or hidden to match the switch.
     */
    fun setShowComments(show: Boolean) =
        updateSetting(if (show) R.string.trakt_comments_now_shown else R.string.trakt_comments_now_hidden) { traktSettingsDataStore.setShowMetaComments(show) }

    fun setShowUnairedNextUp(show: Boolean) =
        updateSetting(if (show) R.string.trakt_unaired_now_shown else R.string.trakt_unaired_now_hidden) { traktSettingsDataStore.setShowUnairedNextUp(show) }

    /** Stores a setting, then tells what changed ([message], when there is one). */
    private fun updateSetting(message: Int?, write: suspend () -> Unit) {
        // The job isn't kept, so quick repeated calls each run their own write. The status line is
        // reached only after write returns normally.
        viewModelScope.launch {
            write()
            // The error is cleared together with the status, so an old login error doesn't stay
            // beside the new setting message.
            _uiState.update { it.copy(status = message?.let(context::getString), error = null) }
        }
    }

    /**
     * Asks for a device code and polls it at Trakt's interval (longer after a "slow down") until it
     * is approved, refused or expires; once approved, pulls the progress.
     */
    fun startLogin() {
        // Cancelling first means a second call starts again with a fresh code instead of running
        // two poll loops.
        loginJob?.cancel()
        loginJob = viewModelScope.launch {
            _uiState.update {
                // deviceCode, status and error are reset so the screen shows only the starting
                // state while the code is requested.
                it.copy(hasCredentials = traktAuthService.hasClientCredentials(), isStarting = true, deviceCode = null, status = null, error = null)
            }
            // On failure, the exception's message becomes the error and the coroutine returns;
            // deviceCode stays null.
            val code = traktAuthService.startDeviceAuth().getOrElse { e ->
                _uiState.update { it.copy(isStarting = false, error = e.message) }
                return@launch
            }
            _uiState.update {
                // codeExpiresInSeconds is derived from expiresAtMs; a code expiring 600_000 ms
                // from now shows 600.
                it.copy(isStarting = false, deviceCode = code, codeExpiresInSeconds = secondsLeft(code), status = context.getString(R.string.trakt_status_enter_activation_code))
            }
            // An intervalSeconds of 5 gives 5_000 ms. Each SlowDown adds SLOW_DOWN_STEP_MS, so
            // after two it is 15_000 ms, and it doesn't shrink again during this login.
            var intervalMs = code.intervalSeconds * 1000L
            while (true) {
                // The wait comes before every poll, the first included, so the first request goes
                // out one interval after the code is shown.
                delay(intervalMs)
                // Expiry is checked after the wait and before polling, so a code past expiresAtMs
                // ends with the expired error without sending another request.
                if (secondsLeft(code) <= 0) return@launch endLogin(error = context.getString(R.string.trakt_error_code_expired))
                // Pending, NetworkError and SlowDown keep looping; only Approved and Failed leave
                // the loop, besides expiry.
                when (val poll = traktAuthService.pollDeviceToken(code)) {
                    // The sync runs inside loginJob, so the calls that cancel loginJob also reach
                    // the sync.
                    TraktTokenPoll.Approved -> return@launch sync()
                    TraktTokenPoll.Pending -> _uiState.update {
                        it.copy(codeExpiresInSeconds = secondsLeft(code), status = context.getString(R.string.trakt_waiting_approval))
                    }
                    // A network error keeps the same code and interval and only changes the
                    // status; the next pass retries.
                    TraktTokenPoll.NetworkError -> _uiState.update { it.copy(status = context.getString(R.string.trakt_error_network_will_retry)) }
                    TraktTokenPoll.SlowDown -> {
                        intervalMs += SLOW_DOWN_STEP_MS
                        _uiState.update { it.copy(status = context.getString(R.string.trakt_status_rate_limited_slowing_polling)) }
                    }
                    is TraktTokenPoll.Failed -> return@launch endLogin(error = poll.message)
                }
            }
        }
    }

    /** Stops waiting for the code's approval. */
    fun cancelLogin() {
        // endLogin runs right away, without waiting for the job to end, and clears the code,
        // status and error.
        loginJob?.cancel()
        endLogin()
    }

    /** Signs the active profile out of Trakt and drops what was pulled from it. */
    fun disconnect() {
        // Any login in progress is stopped first, so its poll loop can't write a code over the
        // disconnected state.
        loginJob?.cancel()
        viewModelScope.launch {
            // Sign-out comes before the profile's pulled progress is reset, and the disconnected
            // status is set only after both have returned.
            traktAuthService.signOut()
            traktProgressService.resetProfileScopedState()
            endLogin(status = context.getString(R.string.trakt_status_disconnected))
        }
    }

    /**
     * Clears the code and shows the syncing status, then refreshes the remote snapshot.
     * runCatching turns any throw into a failure, and updateRefreshBackoff is told the outcome
     * before the final status or error is set.
     */
    private suspend fun sync() {
        _uiState.update { it.copy(deviceCode = null, status = context.getString(R.string.trakt_status_syncing)) }
        val result = runCatching { traktProgressService.refreshRemoteSnapshot() }
        traktProgressService.updateRefreshBackoff(result.isSuccess)
        if (result.isSuccess) endLogin(status = context.getString(R.string.trakt_status_sync_completed))
        else endLogin(error = context.getString(R.string.trakt_error_request_failed))
    }

    /**
     * Every login path ends here. Status and error are both replaced, so passing only one of them
     * clears the other.
     */
    private fun endLogin(status: String? = null, error: String? = null) {
        _uiState.update { it.copy(isStarting = false, deviceCode = null, status = status, error = error) }
    }

    /**
     * Integer division truncates, so 1_999 ms left gives 1 second. A past expiry gives a negative
     * result, which coerceAtLeast turns into 0, the value the poll loop tests for.
     */
    private fun secondsLeft(code: TraktDeviceCode): Long = ((code.expiresAtMs - System.currentTimeMillis()) / 1000).coerceAtLeast(0)

    private companion object {
        // Added once for each SlowDown result, so the wait grows in steps from Trakt's own
        // interval.
        const val SLOW_DOWN_STEP_MS = 5_000L
    }
}
