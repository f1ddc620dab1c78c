@file:JvmName("AccountViewModelKt")
@file:JvmMultifileClass

package com.sysalin.tv.ui.screens.account

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import android.util.Log
import com.sysalin.tv.core.auth.AuthHttpException
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.auth.authHttpStatus
import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.sync.AddonSyncService
import com.sysalin.tv.core.sync.LibrarySyncService
import com.sysalin.tv.core.sync.PluginSyncService
import com.sysalin.tv.core.sync.ProfileSettingsSyncService
import com.sysalin.tv.core.sync.ProviderCredentialSyncService
import com.sysalin.tv.core.sync.SyncClientIdentity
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
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.repository.SyncRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.auth.exception.AuthErrorCode
import io.github.jan.supabase.auth.exception.AuthRestException
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import org.json.JSONException
import org.json.JSONObject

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

    // Not among the dependencies the committed factory passes; it reads the same kept id.
    private val clientIdentity = SyncClientIdentity(context)
    private var qrLoginJob: Job? = null
    private var qrDiagnostics: AuthDiagnosticsSession? = null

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

    /**
     * What this device holds for the account: add-ons, plugin repositories, the local library (the
     * one the account keeps, whichever source the Library shows), progress and watched marks.
     */
    internal fun loadConnectedStats() {
        _uiState.update { it.copy(isStatsLoading = true) }
        viewModelScope.launch {
            val stats = runCatching {
                AccountConnectedStats(
                    addons = addonRepository.getInstalledAddons().first().size,
                    plugins = pluginManager.repositories.first().size,
                    library = libraryPreferences.libraryItems.first().size,
                    watchProgress = watchProgressPreferences.allProgress.first().size,
                    watchedItems = watchedItemsPreferences.allItems.first().size,
                )
            }.getOrNull()
            _uiState.update { it.copy(connectedStats = stats, isStatsLoading = false) }
        }
    }

    /**
     * The account signed in here: each kind of the active profile's data is taken from it (a kind
     * the account has none of gets this device's), settings and provider keys first, then the
     * plugin repositories, add-ons, progress, watched marks and library; then the stats again.
     */
    private suspend fun syncEachKind() {
        try {
            profileSettingsSyncService.pullCurrentProfileFromRemote()
            pluginManager.syncFromRemote()
            addonSyncService.pullFromRemote()
            watchProgressSyncService.pullFromRemote()
            watchedItemsSyncService.pullFromRemote()
            libraryRepository.syncWithAccount()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Account sync failed", e)
        }
        loadConnectedStats()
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

    fun signInWithEmail(email: String, password: String) = submitCredentials(email, password) { trimmedEmail ->
        authManager.signInWithEmail(trimmedEmail, password).exceptionOrNull()?.let(::accountErrorMessage)
    }

    /** Creates an account with [email] and [password] and signs in to it; this device's data goes to it. */
    fun createAccount(email: String, password: String) = submitCredentials(email, password) { trimmedEmail ->
        val result = authManager.signUpWithEmail(trimmedEmail, password)
        // A server that confirms new accounts by email first signs in no one yet.
        result.exceptionOrNull()?.let(::accountErrorMessage)
            ?: R.string.account_error_email_not_confirmed.takeIf { !authManager.isAuthenticated }
    }

    /**
     * Sends the trimmed [email] and [password] by [request] unless they cannot be sent at all; the error it
     * names is shown, else the account's data is synced.
     */
    private fun submitCredentials(email: String, password: String, request: suspend (trimmedEmail: String) -> Int?) {
        val trimmedEmail = email.trim()
        val invalid = credentialsError(trimmedEmail, password)
        if (invalid != null) {
            _uiState.update { it.copy(error = context.getString(invalid)) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val error = request(trimmedEmail)
            _uiState.update { it.copy(isLoading = false, error = error?.let(context::getString)) }
            if (error == null) syncEachKind()
        }
    }

    /** Signs out; the profiles the account brought are gone, so the primary one is in use. */
    fun signOut() {
        viewModelScope.launch {
            authManager.signOut()
            profileManager.setActiveProfile(UserProfile.PRIMARY_PROFILE_ID)
        }
    }

    /**
     * A QR sign-in: the server's code and the page it leads to are shown, then the server is asked
     * every few seconds whether a phone has signed in there; then the session is exchanged for this
     * device. A sign-in that fails is reported.
     */
    fun startQrLogin() {
        clearQrLogin()
        val diagnostics = AuthDiagnosticsSession().also { qrDiagnostics = it }
        val traceId = qrLoginTraceCounter.incrementAndGet()
        val nonce = UUID.randomUUID().toString()
        _uiState.update { it.copy(qrLogin = null, qrLoginError = null, isQrLoading = true) }
        qrLoginJob = viewModelScope.launch {
            val error = runCatching {
                val start = JSONObject(
                    authManager.executeSupabaseJsonRequest(QR_ENDPOINT_START, JSONObject().put("p_device_nonce", nonce).toString(), diagnostics).body
                )
                val code = start.getString("code")
                _uiState.update { it.copy(qrLogin = QrLogin(code, start.getString("web_url")), isQrLoading = false) }
                val poll = JSONObject().put("p_code", code).put("p_device_nonce", nonce).toString()
                do {
                    delay(start.optLong("poll_interval_seconds", 3) * 1000)
                    val status = JSONObject(authManager.executeSupabaseJsonRequest(QR_ENDPOINT_POLL, poll, diagnostics).body).getString("status")
                    if (status != "pending" && status != "approved") throw IllegalStateException("qr_login_$status")
                } while (status != "approved")
                val exchange = JSONObject().put("code", code).put("device_nonce", nonce).toString()
                authManager.importSession(authManager.executeSupabaseJsonRequest(QR_ENDPOINT_EXCHANGE, exchange, diagnostics).body)
                syncEachKind()
            }.exceptionOrNull()
            if (error is CancellationException) throw error
            diagnostics.finishTerminal(
                status = if (error == null) "success" else "failed",
                reason = if (error == null) "qr_login_completed" else "qr_login_failed",
                endpoint = (error as? AuthHttpException)?.endpoint,
                httpStatus = error?.authHttpStatus(),
                error = error,
            )
            Log.i(TAG, "QR login #$traceId ended as ${nameForLog(authManager.authState.value)}")
            if (error != null) authDiagnosticReportRepository.submit(diagnostics, "qr_login", serverConfiguration, traceId)
            _uiState.update {
                it.copy(qrLogin = null, isQrLoading = false, qrLoginError = error?.let { e -> context.getString(qrLoginErrorMessage(e)) })
            }
        }
    }

    /** Stops a QR sign-in under way (the code is no longer shown). */
    fun clearQrLogin() {
        val job = qrLoginJob?.takeIf { it.isActive } ?: return
        job.cancel()
        qrDiagnostics?.let { viewModelScope.launch { clearQrLoginSessionDiagnostics(it) } }
        _uiState.update { it.copy(qrLogin = null, isQrLoading = false) }
    }

    /** Signs this device in to the account that made the sync [code], with its [pin]. */
    fun claimSyncCode(code: String, pin: String) {
        if (authManager.isAuthenticated) {
            _uiState.update { it.copy(error = context.getString(R.string.account_error_device_already_linked)) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = syncRepository.claimSyncCode(code, pin)
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    syncCodeClaimed = result.isSuccess,
                    error = result.exceptionOrNull()?.let { context.getString(syncCodeErrorMessage(it)) },
                )
            }
            if (result.isSuccess) syncEachKind()
        }
    }

    fun clearSyncCodeClaim() {
        _uiState.update { it.copy(syncCodeClaimed = false, error = null) }
    }

    /** The account's other devices (this one left out), from the account's device list. */
    fun loadLinkedDevices() {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return
        viewModelScope.launch {
            val devices = runCatching {
                postgrest.from(DEVICE_SESSIONS_TABLE).select(Columns.list("client_id", "device_name")) {
                    filter {
                        eq("user_id", account.userId)
                        neq("client_id", clientIdentity.clientId)
                    }
                }.decodeList<LinkedDevice>()
            }.getOrNull()
            _uiState.update { it.copy(linkedDevices = devices) }
        }
    }

    /** Drops a device from the account; the server ends its session. */
    fun unlinkDevice(clientId: String) {
        viewModelScope.launch {
            runCatching { postgrest.rpc("unlink_device", buildJsonObject { put("p_client_id", clientId) }) }
                .onFailure { e -> _uiState.update { it.copy(error = context.getString(accountErrorMessage(e))) } }
            loadLinkedDevices()
        }
    }

    /** A code another device claims with [pin] to sync this account; only while signed in. */
    fun generateSyncCode(pin: String) {
        if (!authManager.isAuthenticated) {
            _uiState.update { it.copy(error = context.getString(R.string.account_error_signin_required)) }
            return
        }
        _uiState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val result = syncRepository.generateSyncCode(pin)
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

/** Why [email] and [password] cannot be sent at all; null when they can. */
private fun credentialsError(email: String, password: String): Int? = when {
    !email.contains('@') -> R.string.account_error_invalid_email
    password.length < MIN_PASSWORD_LENGTH -> R.string.account_error_password_too_short
    else -> null
}
private const val DEVICE_SESSIONS_TABLE = "device_sessions"

/** Why a QR sign-in failed, from the server's refusal or the status it answered. */
internal fun qrLoginErrorMessage(error: Throwable): Int {
    val text = (error as? AuthHttpException)?.body ?: error.message.orEmpty()
    return when {
        "expired" in text -> R.string.account_error_qr_login_expired
        "other_device" in text || "qr_login_used" in text -> R.string.account_error_qr_login_other_device
        "Could not find the function" in text -> R.string.account_error_qr_login_missing_setup
        "invalid_qr_login" in text -> R.string.account_error_invalid_qr_login
        error is AuthHttpException -> when (error.status) {
            400 -> R.string.account_error_qr_login_invalid_request
            426 -> R.string.account_error_qr_login_outdated
            in 500..599 -> R.string.account_error_qr_login_misconfigured
            else -> R.string.account_error_invalid_qr_login
        }
        else -> accountErrorMessage(error)
    }
}

/** Why a sync code was refused, from the server's reason. */
internal fun syncCodeErrorMessage(error: Throwable): Int {
    val reason = (error as? RestException)?.error.orEmpty()
    return when {
        "incorrect_pin" in reason -> R.string.account_error_incorrect_pin
        "sync_code_expired" in reason -> R.string.account_error_sync_code_expired
        "sync_code_not_found" in reason -> R.string.account_error_sync_code_not_found
        "invalid_sync_code" in reason -> R.string.account_error_invalid_sync_code
        "device_already_linked" in reason -> R.string.account_error_device_already_linked
        else -> accountErrorMessage(error)
    }
}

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
        // The server answered, but not in a form the app reads.
        else -> if (error is SerializationException || error is JSONException) R.string.account_error_unexpected else R.string.account_error_generic_retry
    }
}

data class AccountUiState(
    val authState: AuthState = AuthState.Loading,
    val effectiveOwnerId: String? = null,
    val connectedStats: AccountConnectedStats? = null,
    val isStatsLoading: Boolean = false,
    val syncOverview: SyncOverview? = null,
    val generatedSyncCode: String? = null,
    val syncCodeClaimed: Boolean = false,
    val linkedDevices: List<LinkedDevice>? = null,
    val qrLogin: QrLogin? = null,
    val isQrLoading: Boolean = false,
    val qrLoginError: String? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)

/** A QR sign-in waiting for a phone: the code and the page the QR code leads to. */
data class QrLogin(val code: String, val webUrl: String)

/** Another device of the account, as its device list names it. */
@Serializable
data class LinkedDevice(
    @SerialName("client_id") val clientId: String,
    @SerialName("device_name") val deviceName: String? = null,
)

data class AccountConnectedStats(
    val addons: Int,
    val plugins: Int,
    val library: Int,
    val watchProgress: Int,
    val watchedItems: Int,
) {
    /** Everything of the kinds above together. */
    val total: Int get() = addons + plugins + library + watchProgress + watchedItems
}

data class SyncOverview(val perProfile: List<ProfileSyncStats>)

data class ProfileSyncStats(
    val profileId: Int,
    val profileName: String,
    val avatarColorHex: String,
)
