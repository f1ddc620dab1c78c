package com.sysalin.tv.core.auth

import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.repository.AuthDiagnosticReportRepository
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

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

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        // A session the client authenticates (signed in, or restored from storage) is the account;
        // a session that ends signs out. Initializing and refresh failures keep the current state.
        scope.launch {
            auth.sessionStatus.collect { status ->
                when (status) {
                    is SessionStatus.Authenticated -> {
                        val user = status.session.user
                        if (user != null) _authState.value = AuthState.FullAccount(user.id, user.email.orEmpty())
                    }
                    is SessionStatus.NotAuthenticated -> _authState.value = AuthState.SignedOut
                    else -> Unit
                }
            }
        }
    }

    val isAuthenticated: Boolean
        get() = _authState.value is AuthState.FullAccount

    fun getAuthState(): AuthState = _authState.value

    /** Signs in with email and password on the configured server; the failure as it came. */
    suspend fun signInWithEmail(email: String, password: String): Result<Unit> = runCatching {
        auth.signInWith(Email) {
            this.email = email
            this.password = password
        }
        auth.currentUserOrNull()?.let { _authState.value = AuthState.FullAccount(it.id, it.email ?: email) }
        Unit
    }

    /** Ends the session here even when the server cannot be told. */
    suspend fun signOut() {
        runCatching { auth.signOut() }
        _authState.value = AuthState.SignedOut
    }
}
