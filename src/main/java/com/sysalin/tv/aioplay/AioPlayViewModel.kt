package com.sysalin.tv.aioplay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.AioPlaySessionStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.repository.WatchProgressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The AioPlay section: the account (sign-in with the server, the session kept in
 * [AioPlaySessionStore]), the sections with their catalogs and items, details, and playback
 * sessions. Continue Watching lists the titles in progress from the profile's watch progress.
 */
@HiltViewModel
class AioPlayViewModel @Inject constructor(
    private val api: AioPlayApiClient,
    private val sessionStore: AioPlaySessionStore,
    private val watchProgressRepository: WatchProgressRepository,
    private val playerSettingsDataStore: PlayerSettingsDataStore,
) : ViewModel() {
    private val _uiState = MutableStateFlow(AioPlayUiState())
    val uiState: StateFlow<AioPlayUiState> = _uiState.asStateFlow()

    // The running load of catalogs or items; a newer selection cancels it.
    private var loadJob: Job? = null

    // The current playback's heartbeat; finishing the playback stops it.
    private var heartbeatJob: Job? = null

    init {
        viewModelScope.launch {
            sessionStore.session.collect { session ->
                val previous = _uiState.value.session
                when {
                    // Signed out: nothing of the account stays.
                    session == null -> {
                        if (previous != null) loadJob?.cancel()
                        _uiState.update { if (previous != null) AioPlayUiState(isSessionLoaded = true) else it.copy(isSessionLoaded = true) }
                    }
                    session.token != previous?.token -> {
                        _uiState.update { it.copy(isSessionLoaded = true, session = session, isSigningIn = false, signInError = null) }
                        selectSection(_uiState.value.section)
                    }
                    else -> _uiState.update { it.copy(session = session) }
                }
            }
        }
    }

    fun signIn(username: String, password: String) {
        if (username.isBlank() || password.isBlank()) {
            _uiState.update { it.copy(signInError = "Enter your username and password.") }
            return
        }
        _uiState.update { it.copy(isSigningIn = true, signInError = null) }
        viewModelScope.launch {
            apiResult { api.login(username.trim(), password) }
                .onSuccess { sessionStore.save(it.token, it.username, it.displayName, it.role) }
                .onFailure { error ->
                    _uiState.update { it.copy(isSigningIn = false, signInError = messageOf(error, "Could not reach the AioPlay server.")) }
                }
        }
    }

    fun signOut() {
        viewModelScope.launch { sessionStore.clear() }
    }

    /** Shows [section]: its catalogs with the first one selected, or the titles in progress. */
    fun selectSection(section: AioPlaySection) {
        val token = _uiState.value.session?.token ?: return
        loadJob?.cancel()
        _uiState.update {
            it.copy(section = section, catalogs = emptyList(), selectedCatalogId = null, items = emptyList(), isLoading = true, error = null)
        }
        loadJob = viewModelScope.launch {
            if (section == AioPlaySection.CONTINUE) {
                val items = watchProgressRepository.allProgress.first()
                    .filter { it.isInProgress() }
                    .map { AioPlayItem(it.contentId, it.contentType, it.name, null, it.poster, it.backdrop, it.logo) }
                _uiState.update { it.copy(items = items, isLoading = false) }
                return@launch
            }
            apiResult { api.catalogs(token, section) }
                .onSuccess { catalogs ->
                    val first = catalogs.firstOrNull()
                    _uiState.update { it.copy(catalogs = catalogs, selectedCatalogId = first?.selectionKey, isLoading = first != null) }
                    if (first != null) loadItems(token, first.selectionKey)
                }
                .onFailure { error ->
                    _uiState.update { it.copy(isLoading = false, error = messageOf(error, "Could not load the catalogs.")) }
                }
        }
    }

    fun selectCatalog(catalog: AioPlayCatalog) {
        val token = _uiState.value.session?.token ?: return
        loadJob?.cancel()
        _uiState.update { it.copy(selectedCatalogId = catalog.selectionKey, items = emptyList(), isLoading = true, error = null) }
        loadJob = viewModelScope.launch { loadItems(token, catalog.selectionKey) }
    }

    /** Loads the selected catalog again; without one (or in Continue Watching) the whole section. */
    fun refreshCurrentCatalog() {
        val state = _uiState.value
        val catalog = state.catalogs.firstOrNull { it.selectionKey == state.selectedCatalogId }
        if (catalog == null || state.section == AioPlaySection.CONTINUE) selectSection(state.section) else selectCatalog(catalog)
    }

    suspend fun loadDetails(item: AioPlayItem): Result<AioPlayMetaDetails> {
        val token = _uiState.value.session?.token ?: return Result.failure(IllegalStateException("Not signed in."))
        return apiResult { api.meta(token, item.type, item.id) }
            .recoverCatching { throw IllegalStateException(messageOf(it, "Could not load the details.")) }
    }

    /** Opens a playback session for [item]; it stays the current playback until finished. */
    suspend fun startPlayback(item: AioPlayItem): Result<AioPlayPlayback> {
        val token = _uiState.value.session?.token ?: return Result.failure(IllegalStateException("Not signed in."))
        return apiResult { api.startPlayback(token, item) }
            .onSuccess { playback -> _uiState.update { it.copy(playback = playback) } }
            .recoverCatching { throw IllegalStateException(messageOf(it, "Could not start playback.")) }
    }

    suspend fun heartbeatPlayback(sessionId: String): Result<Unit> {
        val token = _uiState.value.session?.token ?: return Result.failure(IllegalStateException("Not signed in."))
        return apiResult { api.heartbeat(token, sessionId) }
    }

    /**
     * Runs [heartbeat] for the current playback [sessionId] until the playback finishes. It runs
     * here, not in a screen, because the player's route covers the AioPlay screens meanwhile.
     */
    fun keepPlaybackAlive(sessionId: String, heartbeat: suspend () -> Unit) {
        if (_uiState.value.playback?.sessionId != sessionId) return
        heartbeatJob?.cancel()
        heartbeatJob = viewModelScope.launch { heartbeat() }
    }

    /** Ends the current playback [sessionId] on the server; a session already ended is left alone. */
    fun finishPlayback(sessionId: String) {
        if (_uiState.value.playback?.sessionId != sessionId) return
        heartbeatJob?.cancel()
        heartbeatJob = null
        _uiState.update { it.copy(playback = null) }
        val token = _uiState.value.session?.token ?: return
        viewModelScope.launch { apiResult { api.finishPlayback(token, sessionId) } }
    }

    private suspend fun loadItems(token: String, catalogKey: String) {
        apiResult { api.catalogItems(token, catalogKey) }
            .onSuccess { items -> _uiState.update { it.copy(items = items, isLoading = false) } }
            .onFailure { error ->
                _uiState.update { it.copy(isLoading = false, error = messageOf(error, "Could not load this catalog.")) }
            }
    }

    // The server's message for a refused request; [fallback] when the server was not reached.
    private fun messageOf(error: Throwable, fallback: String): String =
        (error as? AioPlayApiException)?.message ?: fallback

    // Like runCatching, but a cancelled coroutine stays cancelled.
    private inline fun <T> apiResult(block: () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
