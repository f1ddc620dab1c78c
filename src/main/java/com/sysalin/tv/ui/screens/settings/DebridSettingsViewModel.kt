package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.core.debrid.DebridProvider
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.remote.api.PremiumizeApi
import com.sysalin.tv.data.remote.api.TorboxApi
import com.sysalin.tv.domain.model.DebridSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** The debrid settings, the provider whose key is being edited, and that key's check. */
data class DebridSettingsUiState(
    val settings: DebridSettings = DebridSettings(),
    val editingProvider: DebridProvider? = null,
    val isValidating: Boolean = false,
    val keyError: String? = null,
)

@HiltViewModel
class DebridSettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataStore: DebridSettingsDataStore,
    private val torboxApi: TorboxApi,
    private val premiumizeApi: PremiumizeApi,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DebridSettingsUiState())
    val uiState: StateFlow<DebridSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { dataStore.settings.collect { settings -> _uiState.update { it.copy(settings = settings) } } }
    }

    /** Opens the key dialog of [provider]; null closes it. */
    fun editKey(provider: DebridProvider?) {
        _uiState.update { it.copy(editingProvider = provider, keyError = null, isValidating = false) }
    }

    /** Keeps [apiKey] once [provider] accepts it (TorBox and Premiumize are asked; Real-Debrid is at its first link). */
    fun saveKey(provider: DebridProvider, apiKey: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isValidating = true, keyError = null) }
            val error = validate(provider, apiKey.trim())
            if (error == null) {
                dataStore.setApiKey(provider.id, apiKey)
                editKey(null)
            } else {
                _uiState.update { it.copy(isValidating = false, keyError = error) }
            }
        }
    }

    fun disconnect(provider: DebridProvider) {
        viewModelScope.launch {
            dataStore.setApiKey(provider.id, "")
            editKey(null)
        }
    }

    fun setCloudLibraryEnabled(enabled: Boolean) {
        viewModelScope.launch { dataStore.setCloudLibraryEnabled(enabled) }
    }

    fun setInstantPlaybackStreamCount(count: Int) {
        viewModelScope.launch { dataStore.setInstantPlaybackStreamCount(count) }
    }

    fun setSortMode(mode: String) {
        viewModelScope.launch { dataStore.setSortMode(mode) }
    }

    /** Null when [provider] takes [apiKey], else what to tell the user. */
    private suspend fun validate(provider: DebridProvider, apiKey: String): String? = try {
        when (provider) {
            DebridProviders.Torbox -> torboxApi.getUser("Bearer $apiKey").close().let { null }
            DebridProviders.Premiumize ->
                context.getString(provider.invalidKeyMessage).takeIf { premiumizeApi.getAccountInfo(apiKey).status != "success" }
            else -> null
        }
    } catch (e: HttpException) {
        if (e.code() == 401 || e.code() == 403) context.getString(provider.invalidKeyMessage) else e.message()
    } catch (e: IOException) {
        e.message ?: context.getString(provider.invalidKeyMessage)
    }
}
