package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.data.simkl.SimklAuthRepository
import com.sysalin.tv.data.simkl.SimklPinCode
import com.sysalin.tv.data.simkl.SimklPinPoll
import com.sysalin.tv.data.simkl.SimklSyncRepository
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
 * The Simkl connection of the active profile: [pinCode] while a PIN login waits for approval, the
 * account once connected, and the last [status] or [error] to show.
 */
data class SimklUiState(
    val isConnected: Boolean = false,
    val userName: String? = null,
    val hasClientId: Boolean = true,
    val isStarting: Boolean = false,
    val pinCode: SimklPinCode? = null,
    val status: String? = null,
    val error: String? = null,
)

/** Connects Simkl by PIN (the user enters the code at Simkl's PIN page), syncs, and disconnects. */
@HiltViewModel
class SimklSettingsViewModel @Inject constructor(
    private val authRepository: SimklAuthRepository,
    private val syncRepository: SimklSyncRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SimklUiState(hasClientId = authRepository.hasClientId()))
    val uiState: StateFlow<SimklUiState> = _uiState.asStateFlow()

    private var loginJob: Job? = null

    init {
        viewModelScope.launch {
            combine(authRepository.isAuthenticated, authRepository.userName, ::Pair)
                .collect { (connected, name) -> _uiState.update { it.copy(isConnected = connected, userName = name) } }
        }
    }

    /** Asks for a PIN code and polls it at Simkl's interval until it is approved, refused or expires; then syncs. */
    fun startLogin() {
        loginJob?.cancel()
        loginJob = viewModelScope.launch {
            val hasClientId = authRepository.hasClientId()
            _uiState.update { it.copy(hasClientId = hasClientId, isStarting = hasClientId, pinCode = null, status = null, error = null) }
            if (!hasClientId) return@launch
            val code = authRepository.startPinAuth().getOrElse {
                return@launch endLogin(error = context.getString(R.string.simkl_error_failed))
            }
            _uiState.update {
                it.copy(isStarting = false, pinCode = code, status = context.getString(R.string.tracking_status_waiting))
            }
            while (true) {
                delay(code.intervalSeconds * 1000L)
                if (System.currentTimeMillis() >= code.expiresAtMs) return@launch endLogin(error = context.getString(R.string.simkl_error_code_expired))
                when (val poll = authRepository.pollPin(code)) {
                    SimklPinPoll.Approved -> return@launch sync()
                    SimklPinPoll.Pending -> Unit
                    is SimklPinPoll.Failed -> return@launch endLogin(error = poll.message ?: context.getString(R.string.simkl_error_failed))
                }
            }
        }
    }

    /** Stops waiting for the code's approval. */
    fun cancelLogin() {
        loginJob?.cancel()
        endLogin()
    }

    /** Signs the active profile out of Simkl and drops what was synced from it. */
    fun disconnect() {
        loginJob?.cancel()
        viewModelScope.launch {
            authRepository.signOut()
            syncRepository.reset()
            endLogin()
        }
    }

    private suspend fun sync() {
        _uiState.update { it.copy(pinCode = null, status = context.getString(R.string.tracking_status_connecting)) }
        if (runCatching { syncRepository.sync() }.isSuccess) endLogin(status = context.getString(R.string.simkl_synced))
        else endLogin(error = context.getString(R.string.simkl_error_failed))
    }

    private fun endLogin(status: String? = null, error: String? = null) {
        _uiState.update { it.copy(isStarting = false, pinCode = null, status = status, error = error) }
    }
}
