package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.data.remote.supabase.MembershipOverviewRemoteDataSource
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.MemberTier
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MembershipOverviewRepository @Inject constructor(
    private val authManager: AuthManager,
    private val remoteDataSource: MembershipOverviewRemoteDataSource,
) {
    /**
     * The signed-in account's member tier; null signed out, without a tier, on a self-hosted server
     * or when the server cannot be reached.
     */
    suspend fun getMemberTier(): MemberTier? {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return null
        if (authManager.isSelfHostedServer) return null
        return runCatching { remoteDataSource.fetchMemberTier(account.userId) }.getOrNull()
    }
}
