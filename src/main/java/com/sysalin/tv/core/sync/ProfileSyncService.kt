package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileSyncService @Inject constructor(
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val profileDataStore: ProfileDataStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    /**
     * The profiles' PIN lock states kept with the Sysalin account (profile id → locked). Without a
     * signed-in account there is nothing to pull: no remote states.
     */
    suspend fun pullProfileLockStates(): Result<Map<Int, Boolean>> {
        if (authManager.authState.value !is AuthState.FullAccount) return Result.success(emptyMap())
        // The account's remote profile tables are not in the tree yet.
        return Result.failure(UnsupportedOperationException("Remote profile lock states are not available"))
    }
}
