@file:JvmName("AccountViewModelKt")
@file:JvmMultifileClass

package com.sysalin.tv.ui.screens.account

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.AddonSyncService
import com.sysalin.tv.core.sync.LibrarySyncService
import com.sysalin.tv.core.sync.PluginSyncService
import com.sysalin.tv.core.sync.ProfileSettingsSyncService
import com.sysalin.tv.core.sync.ProviderCredentialSyncService
import com.sysalin.tv.core.sync.WatchProgressSyncService
import com.sysalin.tv.core.sync.WatchedItemsSyncService
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.repository.AddonRepositoryImpl
import com.sysalin.tv.data.repository.AuthDiagnosticReportRepository
import com.sysalin.tv.data.repository.LibraryRepositoryImpl
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import com.sysalin.tv.domain.repository.SyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.auth.exception.AuthErrorCode
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.rpc
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val authManager: AuthManager,
    private val syncRepository: SyncRepository,
    private val pluginSyncService: PluginSyncService,
    private val addonSyncService: AddonSyncService,
    private val watchProgressSyncService: WatchProgressSyncService,
    private val librarySyncService: LibrarySyncService,
    private val watchedItemsSyncService: WatchedItemsSyncService,
    private val profileSettingsSyncService: ProfileSettingsSyncService,
    private val providerCredentialSyncService: ProviderCredentialSyncService,
    private val pluginManager: PluginManager,
    private val addonRepository: AddonRepositoryImpl,
    private val watchProgressRepository: WatchProgressRepositoryImpl,
    private val libraryRepository: LibraryRepositoryImpl,
    private val watchProgressPreferences: WatchProgressPreferences,
    private val libraryPreferences: LibraryPreferences,
    private val watchedItemsPreferences: WatchedItemsPreferences,
    private val traktAuthDataStore: TraktAuthDataStore,
    private val postgrest: Postgrest,
    private val profileManager: ProfileManager,
    private val authDiagnosticReportRepository: AuthDiagnosticReportRepository,
    private val serverConfiguration: ServerConfiguration,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(AccountUiState())
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { authManager.authState.collect(AuthStateCollector(this@AccountViewModel)) }
        viewModelScope.launch { profileManager.profiles.collect(ProfileNamesCollector(this@AccountViewModel)) }
    }

    /** The account whose data this device syncs: the signed-in account's own id. */
    internal fun updateEffectiveOwnerId(state: AuthState) {
        if (state is AuthState.FullAccount) _uiState.update { it.copy(effectiveOwnerId = state.userId) }
    }

    /** What this device holds for the account: add-ons, library, progress and watched marks. */
    internal fun loadConnectedStats() {
        _uiState.update { it.copy(isStatsLoading = true) }
        viewModelScope.launch {
            val stats = runCatching {
                AccountConnectedStats(
                    addons = addonRepository.getInstalledAddons().first().size,
                    library = libraryRepository.libraryItems.first().size,
                    watchProgress = watchProgressPreferences.allProgress.first().size,
                    watchedItems = watchedItemsPreferences.allItems.first().size,
                )
            }.getOrNull()
            _uiState.update { it.copy(connectedStats = stats, isStatsLoading = false) }
        }
    }

    /** One entry per profile; [ProfileNamesCollector] keeps names and colours current. */
    internal fun loadSyncOverview() {
        val profiles = profileManager.profiles.value
        _uiState.update { state ->
            state.copy(
                syncOverview = SyncOverview(
                    profiles.map { ProfileSyncStats(it.id, it.name, it.avatarColorHex) }
                )
            )
        }
    }

    fun signInWithEmail(email: String, password: String) {
        val trimmedEmail = email.trim()
        val invalid = when {
            !trimmedEmail.contains('@') -> R.string.account_error_invalid_email
            password.length < MIN_PASSWORD_LENGTH -> R.string.account_error_password_too_short
            else -> null
        }
        if (invalid != null) {
            _uiState.update { it.copy(error = context.getString(invalid)) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = authManager.signInWithEmail(trimmedEmail, password)
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    error = result.exceptionOrNull()?.let { context.getString(accountErrorMessage(it)) },
                )
            }
        }
    }

    fun signOut() {
        viewModelScope.launch { authManager.signOut() }
    }

    /** A code another device claims with [pin] to sync this account; only while signed in. */
    fun generateSyncCode(pin: String) {
        if (!authManager.isAuthenticated) {
            _uiState.update { it.copy(error = context.getString(R.string.account_error_signin_required)) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = runCatching {
                postgrest.rpc("generate_sync_code", buildJsonObject { put("p_pin", pin) })
                    .decodeAs<kotlinx.serialization.json.JsonElement>().jsonPrimitive.content
            }
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    generatedSyncCode = result.getOrNull(),
                    error = result.exceptionOrNull()?.let { context.getString(accountErrorMessage(it)) },
                )
            }
        }
    }

    fun clearGeneratedSyncCode() {
        _uiState.update { it.copy(generatedSyncCode = null, error = null) }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}

private const val MIN_PASSWORD_LENGTH = 6

/** The message a failed account request shows: the server's reason, else the network's. */
internal fun accountErrorMessage(error: Throwable): Int {
    if (error is AuthRestException) {
        when (error.errorCode) {
            AuthErrorCode.InvalidCredentials -> return R.string.account_error_invalid_credentials
            AuthErrorCode.EmailNotConfirmed -> return R.string.account_error_email_not_confirmed
            AuthErrorCode.EmailExists -> return R.string.account_error_email_already_registered
            AuthErrorCode.SignupDisabled -> return R.string.account_error_signup_disabled
            AuthErrorCode.WeakPassword -> return R.string.account_error_password_too_weak
            AuthErrorCode.OverRequestRateLimit -> return R.string.account_error_rate_limited
            else -> Unit
        }
    }
    if (error is RestException) {
        return when {
            error.statusCode == 429 -> R.string.account_error_rate_limited
            error.statusCode >= 500 -> R.string.account_error_service_unavailable
            error.statusCode == 401 -> R.string.account_error_not_authenticated
            else -> R.string.account_error_invalid_request
        }
    }
    val network = generateSequence(error) { it.cause }.firstOrNull {
        it is ConnectException || it is SocketTimeoutException || it is HttpRequestTimeoutException ||
            it is UnknownHostException || it is HttpRequestException
    }
    return when (network) {
        is SocketTimeoutException, is HttpRequestTimeoutException -> R.string.account_error_connection_timeout
        is UnknownHostException -> R.string.account_error_no_internet
        // The Supabase client drops the cause: the server could not be reached at all.
        is ConnectException, is HttpRequestException -> R.string.account_error_connection_refused
        else -> R.string.account_error_generic_retry
    }
}

data class AccountUiState(
    val authState: AuthState = AuthState.Loading,
    val effectiveOwnerId: String? = null,
    val connectedStats: AccountConnectedStats? = null,
    val isStatsLoading: Boolean = false,
    val syncOverview: SyncOverview? = null,
    val generatedSyncCode: String? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)

data class AccountConnectedStats(
    val addons: Int,
    val library: Int,
    val watchProgress: Int,
    val watchedItems: Int,
)

data class SyncOverview(val perProfile: List<ProfileSyncStats>)

data class ProfileSyncStats(
    val profileId: Int,
    val profileName: String,
    val avatarColorHex: String,
)
