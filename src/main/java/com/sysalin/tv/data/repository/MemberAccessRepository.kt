package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.MemberAccessDataStore
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.CosmeticEntitlements
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Singleton
class MemberAccessRepository @Inject constructor(
    private val debugSettingsDataStore: DebugSettingsDataStore,
    private val authManager: AuthManager,
    private val remoteDataSource: MemberAccessRemoteDataSource,
    private val memberAccessDataStore: MemberAccessDataStore,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Each account that signs in is asked for its access; signing out empties the cache.
        scope.launch {
            authManager.authState.map { (it as? AuthState.FullAccount)?.userId ?: it }.distinctUntilChanged().collect { refresh() }
        }
    }

    /**
     * The cosmetic extras (avatars, profile backgrounds, themes) the account's member tier
     * unlocked when the server was last asked. A tier comes only with a Sysalin account on the
     * official server: without one, or on a self-hosted server, nothing is unlocked.
     */
    val cosmeticEntitlements: Flow<CosmeticEntitlements> =
        combine(authManager.authState, memberAccessDataStore.entitlements) { state, names ->
            if (state !is AuthState.FullAccount || authManager.isSelfHostedServer) return@combine CosmeticEntitlements.None
            CosmeticEntitlements(CosmeticEntitlement.entries.filter { it.name.lowercase() in names }.toSet())
        }.distinctUntilChanged()

    /**
     * Asks the official server for the signed-in account's access again; a failed request keeps what
     * was cached. A self-hosted server grants nothing. The tier it names is kept for Debug to show.
     */
    suspend fun refresh() {
        when (authManager.authState.value) {
            is AuthState.FullAccount -> if (authManager.isSelfHostedServer) clear() else runCatching { remoteDataSource.fetchMemberAccess() }
                .onSuccess {
                    memberAccessDataStore.setEntitlements(it.entitlements.toSet())
                    debugSettingsDataStore.setMemberTier(it.tier)
                }
            AuthState.SignedOut -> clear()
            AuthState.Loading -> Unit
        }
    }

    private suspend fun clear() {
        memberAccessDataStore.clear()
        debugSettingsDataStore.setMemberTier(null)
    }
}
