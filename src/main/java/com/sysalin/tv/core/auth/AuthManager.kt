package com.sysalin.tv.core.auth

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.StartupAuthNotice
import com.sysalin.tv.data.repository.AuthDiagnosticReportRepository
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionSource
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.postgrest.Postgrest
import java.io.IOException
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

private const val TAG = "AuthManager"
private const val REFRESH_ENDPOINT = "/auth/v1/token?grant_type=refresh_token"
private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
private val sessionJson = Json { ignoreUnknownKeys = true }

@Singleton
class AuthManager @Inject constructor(
    private val auth: Auth,
    private val postgrest: Postgrest,
    private val httpClient: OkHttpClient,
    @Named("customServerAuth") private val customServerHttpClient: OkHttpClient,
    private val authSessionNoticeDataStore: AuthSessionNoticeDataStore,
    private val accountLocalDataResetService: AccountLocalDataResetService,
    private val authDiagnosticReportRepository: AuthDiagnosticReportRepository,
    private val serverConfiguration: ServerConfiguration,
) {
    // Signed out until the Supabase session says otherwise.
    private val _authState = MutableStateFlow<AuthState>(AuthState.SignedOut)

    /** The Sysalin account: signed out, or a full account with its user id and email. */
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    /** Whether the account server is a self-hosted one saved in Settings › Account, not the official one. */
    val isSelfHostedServer: Boolean get() = serverConfiguration.isCustom

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val refreshMutex = Mutex()
    private val requestCounter = AtomicLong(0)

    // The startup refresh's record, until its outcome is known.
    @Volatile private var startupDiagnostics: AuthDiagnosticsSession? = null

    init {
        // A session the client authenticates (signed in, or restored from storage) is the account;
        // a session that ends signs out. Initializing and refresh failures keep the current state.
        // A sign-out asked for here leaves the state signed out first, so a session that ends while
        // the account is still shown ended unasked: the user is told.
        scope.launch {
            auth.sessionStatus.collect { status ->
                when (status) {
                    is SessionStatus.Authenticated -> {
                        val user = status.session.user
                        if (user != null) _authState.value = AuthState.FullAccount(user.id, user.email.orEmpty())
                    }
                    is SessionStatus.NotAuthenticated -> {
                        if (_authState.value is AuthState.FullAccount) {
                            authSessionNoticeDataStore.recordNotice(StartupAuthNotice.SYSALIN)
                        }
                        _authState.value = AuthState.SignedOut
                    }
                    else -> Unit
                }
            }
        }
    }

    val isAuthenticated: Boolean
        get() = _authState.value is AuthState.FullAccount

    @JvmName("authStateFlow")
    fun getAuthState(): StateFlow<AuthState> = authState

    /** Signs in with email and password on the configured server; the failure as it came. */
    suspend fun signInWithEmail(email: String, password: String): Result<Unit> = runCatching {
        auth.signInWith(Email) {
            this.email = email
            this.password = password
        }
        auth.currentUserOrNull()?.let { _authState.value = AuthState.FullAccount(it.id, it.email ?: email) }
        Unit
    }

    /**
     * Creates an account with email and password on the configured server, signed in at once
     * where the server asks for no confirmation first; the failure as it came.
     */
    suspend fun signUpWithEmail(email: String, password: String): Result<Unit> = runCatching {
        auth.signUpWith(Email) {
            this.email = email
            this.password = password
        }
        auth.currentUserOrNull()?.let { _authState.value = AuthState.FullAccount(it.id, it.email ?: email) }
        Unit
    }

    /**
     * Ends the session here even when the server cannot be told, and resets what the account
     * brought to this device.
     */
    suspend fun signOut() {
        _authState.value = AuthState.SignedOut
        runCatching { auth.signOut() }.onFailure { runCatching { auth.clearSession() } }
        accountLocalDataResetService.resetLocalData()
    }

    /** Makes the session of a GoTrue session [json] (QR sign-in, sync code) the account's. */
    suspend fun importSession(json: String) {
        auth.importSession(sessionJson.decodeFromString(UserSession.serializer(), json))
        auth.currentUserOrNull()?.let { _authState.value = AuthState.FullAccount(it.id, it.email.orEmpty()) }
    }

    /**
     * At the start, renews a session kept from an earlier run with the server, which may have
     * ended it meanwhile (the device unlinked from the account, a password change).
     */
    suspend fun refreshStartupSession() {
        // A session signed in while the start waited is new, not kept.
        val status = auth.sessionStatus.value.takeIf { it !is SessionStatus.Initializing }
            ?: auth.sessionStatus.first { it !is SessionStatus.Initializing }
                .takeIf { (it as? SessionStatus.Authenticated)?.source is SessionSource.Storage }
        val session = (status as? SessionStatus.Authenticated)?.session ?: return
        val diagnostics = AuthDiagnosticsSession()
        startupDiagnostics = diagnostics
        observeSessionStatusRefresh(session.refreshToken, diagnostics)
    }

    /** One refresh at a time: a refresh token is good for one use. */
    internal suspend fun refreshCurrentSessionSerialized(
        refreshToken: String,
        reason: String,
        diagnostics: AuthDiagnosticsSession?,
    ): SessionRefreshOutcome = refreshMutex.withLock {
        Log.i(TAG, "Refreshing the session: $reason")
        try {
            val response = executeSupabaseJsonRequest(
                REFRESH_ENDPOINT, JSONObject().put("refresh_token", refreshToken).toString(), diagnostics
            )
            importSession(response.body)
            SessionRefreshOutcome(SessionRefreshResult.REFRESHED)
        } catch (e: AuthHttpException) {
            val refused = e.status in 400..499 && e.status != 408 && e.status != 429
            SessionRefreshOutcome(if (refused) SessionRefreshResult.INVALID_SESSION else SessionRefreshResult.TRANSIENT_FAILURE, e)
        } catch (e: IOException) {
            SessionRefreshOutcome(SessionRefreshResult.TRANSIENT_FAILURE, e)
        }
    }

    /** Ends the startup refresh's record; one that did not succeed is reported. */
    internal suspend fun finishStartupAuthDiagnostics(
        status: String,
        reason: String,
        endpoint: String? = null,
        httpStatus: Int? = null,
        error: Throwable? = null,
    ) {
        val session = startupDiagnostics ?: return
        startupDiagnostics = null
        finishStartupAuthDiagnosticsTerminal(session, status, reason, endpoint, httpStatus, error)
        if (status != "success") authDiagnosticReportRepository.submit(session, "startup_refresh", serverConfiguration)
    }

    /** The server no longer knows the session: it ends here too, and the user is told. */
    internal suspend fun clearInvalidRemoteSession(error: Throwable?) {
        Log.w(TAG, "The server ended the session; signing out", error)
        _authState.value = AuthState.SignedOut
        authSessionNoticeDataStore.recordNotice(StartupAuthNotice.SYSALIN)
        runCatching { auth.clearSession() }
    }

    /**
     * POSTs [body] to [endpoint] of the configured server with its public key (and the account's
     * [accessToken] when given), recording the answer in [diagnostics]; a refusal throws
     * [AuthHttpException]. Self-hosted servers go through the client that also speaks plain HTTP.
     */
    suspend fun executeSupabaseJsonRequest(
        endpoint: String,
        body: String,
        diagnostics: AuthDiagnosticsSession?,
        accessToken: String? = null,
    ): AuthHttpResponse = withContext(Dispatchers.IO) {
        val url = serverConfiguration.backendUrl.trimEnd('/') + endpoint
        val request = Request.Builder()
            .url(url)
            .header("apikey", serverConfiguration.anonKey)
            .header("Authorization", "Bearer ${accessToken ?: serverConfiguration.anonKey}")
            .post(body.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        executeSupabaseJsonRequestAttemptCall(
            client = if (serverConfiguration.isCustom) customServerHttpClient else httpClient,
            request = request,
            session = diagnostics,
            endpoint = endpoint,
            method = "POST",
            url = url,
            requestId = requestCounter.incrementAndGet(),
            attemptLabel = "1",
            requestStartedAtMs = SystemClock.elapsedRealtime(),
        )
    }
}
