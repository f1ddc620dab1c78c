package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProvider
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.server.ConfigServer
import com.sysalin.tv.core.server.ConfigServerMode
import com.sysalin.tv.core.server.PhoneChange
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.remote.api.PremiumizeApi
import com.sysalin.tv.data.remote.api.TorboxApi
import com.sysalin.tv.data.remote.dto.TorboxDeviceAuthorizationDto
import com.sysalin.tv.domain.model.DebridPickerMode
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.ui.screens.addon.PhoneServerSession
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** The debrid settings, the provider whose key is being edited, and that key's check. */
data class DebridSettingsUiState(
    val settings: DebridSettings = DebridSettings(),
    val editingProvider: DebridProvider? = null,
    val isValidating: Boolean = false,
    val keyError: String? = null,
    val isEditingFormat: Boolean = false,
    /** TorBox's sign-in on another device: the code to enter while it waits, and how it goes. */
    val deviceAuth: TorboxDeviceAuthorizationDto? = null,
    val deviceAuthStatus: String? = null,
    /** The stream format's Manage from phone dialog: open, and the configuration server's address once it listens. */
    val isManagingFromPhone: Boolean = false,
    val phoneServerUrl: String? = null,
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

    private var deviceAuthJob: Job? = null

    /** Opens the key dialog of [provider]; null closes it (and stops a device sign-in). */
    fun editKey(provider: DebridProvider?) {
        deviceAuthJob?.cancel()
        _uiState.update { it.copy(editingProvider = provider, keyError = null, isValidating = false, deviceAuth = null, deviceAuthStatus = null) }
    }

    /**
     * Signs TorBox in on another device: shows the code to enter at TorBox's page, asks at its
     * interval until the code is approved (the account's key is kept then) or expires.
     */
    fun startTorboxDeviceAuth() {
        deviceAuthJob?.cancel()
        deviceAuthJob = viewModelScope.launch {
            fun status(message: Int) = _uiState.update { it.copy(deviceAuth = null, deviceAuthStatus = context.getString(message)) }
            status(R.string.debrid_device_auth_starting)
            val auth = try {
                torboxApi.startDeviceAuthorization(DEVICE_AUTH_APP).data
            } catch (e: HttpException) {
                null
            } catch (e: IOException) {
                return@launch status(R.string.debrid_device_auth_failed)
            }
            val deviceCode = auth?.deviceCode ?: return@launch status(R.string.debrid_device_auth_missing_configuration)
            _uiState.update { it.copy(deviceAuth = auth, deviceAuthStatus = context.getString(R.string.debrid_device_auth_waiting)) }
            val expiresAt = auth.expiresAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: Long.MAX_VALUE
            while (System.currentTimeMillis() < expiresAt) {
                delay((auth.interval ?: 5) * 1000L)
                val token = try {
                    torboxApi.getDeviceToken(mapOf("device_code" to deviceCode)).data
                } catch (e: HttpException) {
                    if (e.code() != 400) return@launch status(R.string.debrid_device_auth_failed)
                    null
                } catch (e: IOException) {
                    return@launch status(R.string.debrid_device_auth_failed)
                }
                val key = token?.accessToken ?: continue
                dataStore.setApiKey(DebridProviders.Torbox.id, key)
                return@launch status(R.string.debrid_device_auth_connected)
            }
            status(R.string.debrid_device_auth_expired)
        }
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

    fun setEnabled(enabled: Boolean) {
        viewModelScope.launch { dataStore.setEnabled(enabled) }
    }

    /** Makes [provider] the service that resolves first; without a key yet, its key dialog opens. */
    fun choosePreferredProvider(provider: DebridProvider) {
        viewModelScope.launch { dataStore.setPreferredProvider(provider.id) }
        if (DebridProviders.apiKeyOf(_uiState.value.settings, provider).isBlank()) editKey(provider)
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

    /** Keeps the stream rules [change] makes of the current ones. */
    fun updateFilters(change: (DebridStreamPreferences) -> DebridStreamPreferences) {
        viewModelScope.launch { dataStore.updateStreamPreferences(change) }
    }

    /** Every stream rule back to its default (the stream format stays). */
    fun resetFilters() = updateFilters { DebridStreamPreferences() }

    /** Turns off every rule that hides a stream; the order and the preferred choices stay. */
    fun showEverything() = updateFilters { rules ->
        DebridStreamPreferences(sortMode = rules.sortMode, picks = rules.picks.filterKeys { it.mode == DebridPickerMode.PREFERRED })
    }

    /** Opens (or, with false, closes) the stream format dialog. */
    fun editFormat(open: Boolean) = _uiState.update { it.copy(isEditingFormat = open) }

    /** Keeps the debrid streams' name and description templates. */
    fun saveFormat(nameTemplate: String, descriptionTemplate: String) {
        viewModelScope.launch {
            dataStore.setStreamTemplates(nameTemplate, descriptionTemplate)
            editFormat(false)
        }
    }

    /** Goes back to the add-ons' own stream names and descriptions. */
    fun resetFormat() {
        viewModelScope.launch { dataStore.setStreamTemplates("", "") }
    }

    /** The configuration server while the stream format's QR dialog shows. */
    private val phoneServer = PhoneServerSession().also(::addCloseable)

    /** Starts the configuration server for the debrid page; the QR dialog shows its address once it listens. */
    fun openPhoneManagement() {
        if (phoneServer.server != null) return
        _uiState.update { it.copy(isManagingFromPhone = true, phoneServerUrl = null) }
        phoneServer.open(viewModelScope, ConfigServer(context, ConfigServerMode.DEBRID, DebridSettingsPhoneHandler(this)),
            onListening = { url -> _uiState.update { it.copy(phoneServerUrl = url) } }
        ) { closePhoneManagement() }
    }

    /** Closes the QR dialog and stops the server. */
    fun closePhoneManagement() {
        phoneServer.close()
        _uiState.update { it.copy(isManagingFromPhone = false, phoneServerUrl = null) }
    }

    /** Keeps the phone's templates and rules as the TV's editors do; the page reads them back once applied. */
    internal fun savePhoneSettings(change: PhoneChange.Debrid) {
        viewModelScope.launch {
            dataStore.setStreamTemplates(change.nameTemplate, change.descriptionTemplate)
            dataStore.updateStreamPreferences {
                it.copy(
                    sizeMinGb = change.sizeMinGb, sizeMaxGb = change.sizeMaxGb,
                    perQualityLimit = change.perQualityLimit, perResolutionLimit = change.perResolutionLimit
                )
            }
            val settings = dataStore.settings.first()
            _uiState.update { it.copy(settings = settings) }
            phoneServer.server?.settle(applied = true)
        }
    }

    private companion object {
        /** The app name TorBox shows on its device sign-in page. */
        const val DEVICE_AUTH_APP = "Sysalin TV"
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
