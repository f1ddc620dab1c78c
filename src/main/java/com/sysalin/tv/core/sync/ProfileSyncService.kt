package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.UserProfile
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.query.Columns
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A profile as the account keeps it: its number among the account's profiles and its look. */
@Serializable
private data class RemoteProfileRow(
    @SerialName("profile_index") val profileIndex: Int,
    val name: String,
    @SerialName("avatar_color_hex") val avatarColorHex: String = UserProfile.DEFAULT_AVATAR_COLOR,
    @SerialName("avatar_id") val avatarId: String? = null,
    @SerialName("uses_primary_addons") val usesPrimaryAddons: Boolean = false,
    @SerialName("uses_primary_plugins") val usesPrimaryPlugins: Boolean = false,
)

private const val PROFILES_TABLE = "profiles"

@Singleton
class ProfileSyncService @Inject constructor(
    private val authManager: AuthManager,
    private val postgrest: Postgrest,
    private val profileDataStore: ProfileDataStore,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    /**
     * Takes the signed-in account's profiles onto this device (a profile's local PIN state stays).
     * An account without profiles, or no account, leaves the local ones.
     */
    suspend fun pullFromRemote(): Result<Unit> = runCatching {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return@runCatching
        val columns = Columns.list(
            "profile_index", "name", "avatar_color_hex", "avatar_id", "uses_primary_addons", "uses_primary_plugins"
        )
        val rows = postgrest.from(PROFILES_TABLE).select(columns) { filter { eq("user_id", account.userId) } }
            .decodeList<RemoteProfileRow>()
        if (rows.none { it.profileIndex == UserProfile.PRIMARY_PROFILE_ID }) return@runCatching
        val local = profileDataStore.profiles.first().associateBy { it.id }
        profileDataStore.saveProfiles(
            rows.sortedBy { it.profileIndex }.map { row ->
                UserProfile(
                    id = row.profileIndex,
                    name = row.name,
                    avatarColorHex = row.avatarColorHex,
                    avatarId = row.avatarId,
                    usesPrimaryAddons = row.usesPrimaryAddons,
                    usesPrimaryPlugins = row.usesPrimaryPlugins,
                    pinEnabled = local[row.profileIndex]?.pinEnabled == true,
                )
            }
        )
    }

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
