package com.sysalin.tv.core.auth

import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.repository.AuthDiagnosticReportRepository
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
    // Sign-in is not in the tree yet, so no Sysalin account is ever signed in.
    private val _authState = MutableStateFlow<AuthState>(AuthState.SignedOut)

    /** The Sysalin account: signed out, or a full account with its user id and email. */
    val authState: StateFlow<AuthState> = _authState.asStateFlow()
}
