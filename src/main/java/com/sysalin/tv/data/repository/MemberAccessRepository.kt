package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.MemberAccessDataStore
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import com.sysalin.tv.domain.model.CosmeticEntitlements
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class MemberAccessRepository @Inject constructor(
    private val debugSettingsDataStore: DebugSettingsDataStore,
    private val authManager: AuthManager,
    private val remoteDataSource: MemberAccessRemoteDataSource,
    private val memberAccessDataStore: MemberAccessDataStore,
) {
    /**
     * The cosmetic extras (avatars, profile backgrounds) the account's member tier unlocks. A tier
     * comes only with a Sysalin account: without one nothing is unlocked. The tier lookup of a
     * signed-in account is not in the tree yet, so it unlocks nothing either.
     */
    val cosmeticEntitlements: Flow<CosmeticEntitlements> =
        authManager.authState.map { CosmeticEntitlements.None }
}
