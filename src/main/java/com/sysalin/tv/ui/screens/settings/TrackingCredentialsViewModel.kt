package com.sysalin.tv.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The user's own Trakt and Simkl client credentials, for [TrackingCredentialsDialog]. */
@HiltViewModel
class TrackingCredentialsViewModel @Inject constructor(
    private val store: TrackingClientCredentialsStore,
) : ViewModel() {
    private val _uiState = MutableStateFlow(readState())
    val uiState: StateFlow<TrackingCredentialsUiState> = _uiState.asStateFlow()

    /**
     * The dialog never shows the stored secret, so a blank [clientSecret] with a client id keeps the
     * stored secret; a blank id clears both.
     */
    fun saveTrakt(clientId: String, clientSecret: String) {
        val secret = when {
            clientId.isBlank() -> ""
            clientSecret.isBlank() -> store.traktClientSecret()
            else -> clientSecret
        }
        store.setTraktCredentials(clientId, secret)
        _uiState.value = readState()
    }

    fun saveSimkl(clientId: String) {
        store.setSimklClientId(clientId)
        _uiState.value = readState()
    }

    private fun readState() = TrackingCredentialsUiState(
        traktClientId = store.traktClientId(),
        simklClientId = store.simklClientId(),
        traktSecretConfigured = store.traktClientSecret().isNotBlank(),
    )
}
