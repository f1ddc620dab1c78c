/*
 * Runs the custom-server screen. It fetches a server's discovery document by address, holds the
 * found configuration in one state flow, and switches the app either to that server or back to the
 * official one. A switch signs out, saves the new configuration and restarts the app, stopping at
 * the first step that fails and showing a localised error for that step. Discovery and switching
 * each set their progress flag before launching on viewModelScope and clear it when the coroutine
 * ends.
 */
package com.sysalin.tv.ui.screens.account

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import android.content.Context
import androidx.lifecycle.ViewModel
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.runtime.AppRestarter
import com.sysalin.tv.data.local.ServerConfigurationStore
import com.sysalin.tv.data.remote.ServerDiscoveryService
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * activeServer is the configuration injected when the view model is built and is never reassigned
 * here. The official-server checks in discover and useOfficialServer therefore compare against
 * that value.
 */
@HiltViewModel
class ServerConnectionViewModel @Inject constructor(
    private val discoveryService: ServerDiscoveryService,
    private val configurationStore: ServerConfigurationStore,
    private val authManager: AuthManager,
    private val appRestarter: AppRestarter,
    @ApplicationContext private val context: Context,
    private val activeServer: ServerConfiguration,
) : ViewModel() {
    /**
     * The state starts with only the active server; nothing is discovered, nothing is in progress
     * and there is no error.
     */
    private val _uiState = MutableStateFlow(ServerConnectionUiState(activeServer = activeServer))
    val uiState: StateFlow<ServerConnectionUiState> = _uiState.asStateFlow()

    /** Reads the discovery document of the server at [address]. */
    fun discover(address: String) {
        // Clears the earlier result first, so while this lookup runs there is no server for
        // connectDiscoveredServer to act on.
        _uiState.update { it.copy(isDiscovering = true, error = null, discoveredServer = null) }
        viewModelScope.launch {
            val result = discoveryService.discover(address)
            // A failed lookup maps to a message through discoveryErrorMessage. A successful lookup
            // gives an error only when the app is on the official server and the found backend URL
            // matches it after trailing slashes are trimmed (so "…/api/" matches "…/api"). In that
            // case the user is told the official server is already available. Otherwise the error
            // is null.
            val error = result.exceptionOrNull()?.let(::discoveryErrorMessage)
                ?: result.getOrNull()?.takeIf { !activeServer.isCustom && it.backendUrl.trimEnd('/') == activeServer.backendUrl.trimEnd('/') }
                    ?.let { context.getString(R.string.custom_server_error_official_available) }
            // The found configuration is kept only when there is no error, so the official-server
            // case shows its message and leaves nothing to connect.
            _uiState.update {
                it.copy(isDiscovering = false, discoveredServer = if (error == null) result.getOrNull() else null, error = error)
            }
        }
    }

    /** Signs out of the current server, saves the discovered one and restarts on it. */
    fun connectDiscoveredServer() {
        // Returns without doing anything when no lookup has succeeded or resetDiscovery has
        // cleared the result.
        val server = _uiState.value.discoveredServer ?: return
        switchServer { configurationStore.saveCustom(server) }
    }

    /**
     * If the official server is already active, the only result is an error message and no switch
     * happens.
     */
    fun useOfficialServer() {
        if (!activeServer.isCustom) {
            _uiState.update { it.copy(error = context.getString(R.string.custom_server_error_official_active)) }
            return
        }
        switchServer { configurationStore.useOfficial() }
    }

    /**
     * Clears the found server, the progress flag and the error. A lookup still running when this
     * is called writes its own result when it finishes.
     */
    fun resetDiscovery() {
        _uiState.update { it.copy(discoveredServer = null, isDiscovering = false, error = null) }
    }

    /**
     * The when branches run in order, so save runs only after signOut returned without throwing,
     * and restart runs only after save returned true. For example, if signOut throws, the result
     * is the session-clear message and nothing is saved.
     */
    private fun switchServer(save: () -> Boolean) {
        _uiState.update { it.copy(isSwitching = true, error = null) }
        viewModelScope.launch {
            val error = when {
                runCatching { authManager.signOut() }.isFailure -> R.string.custom_server_session_clear_failed
                !save() -> R.string.custom_server_save_failed
                !appRestarter.restart() -> R.string.custom_server_restart_failed
                else -> null
            }
            // The resource id is turned into text here. A null error means all three steps
            // reported success.
            _uiState.update { it.copy(isSwitching = false, error = error?.let { context.getString(it) }) }
        }
    }

    /**
     * Any throwable that is not a DiscoveryException counts as a connection failure.
     */
    private fun discoveryErrorMessage(error: Throwable): String {
        val discovery = error as? ServerDiscoveryService.DiscoveryException
            ?: return context.getString(R.string.custom_server_error_connection)
        // This when is used as a value with no else branch, so every Reason needs a branch. For
        // HTTP, a 404 yields the generic HTTP message with 404, and a null status is passed as 0.
        return when (discovery.reason) {
            ServerDiscoveryService.Reason.INVALID_URL -> context.getString(R.string.custom_server_error_invalid_url)
            ServerDiscoveryService.Reason.CONNECTION -> context.getString(R.string.custom_server_error_connection)
            // A 5xx is the server's own failure, not a missing or refused document.
            ServerDiscoveryService.Reason.HTTP -> if (discovery.httpStatus in 500..599) context.getString(R.string.custom_server_error_service)
                else context.getString(R.string.custom_server_error_http, discovery.httpStatus ?: 0)
            ServerDiscoveryService.Reason.MISSING_CONFIGURATION -> context.getString(R.string.custom_server_error_missing_configuration)
            ServerDiscoveryService.Reason.RESPONSE_TOO_LARGE -> context.getString(R.string.custom_server_error_response_too_large)
            ServerDiscoveryService.Reason.INVALID_DOCUMENT -> context.getString(R.string.custom_server_error_invalid_document)
            ServerDiscoveryService.Reason.VERSION -> context.getString(R.string.custom_server_error_version)
            ServerDiscoveryService.Reason.NOT_SELF_HOSTED -> context.getString(R.string.custom_server_error_not_self_hosted)
            ServerDiscoveryService.Reason.NO_AUTH -> context.getString(R.string.custom_server_error_no_auth)
        }
    }
}

/** The server in use, the one found by discovery (before it is trusted), and progress. */
data class ServerConnectionUiState(
    val activeServer: ServerConfiguration,
    val discoveredServer: ServerConfiguration? = null,
    val isDiscovering: Boolean = false,
    val isSwitching: Boolean = false,
    val error: String? = null,
)
