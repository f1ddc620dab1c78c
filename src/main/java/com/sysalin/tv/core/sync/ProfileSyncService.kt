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
import io.github.jan.supabase.exceptions.RestException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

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
     * Takes the signed-in account's profiles onto this device; an active profile the account does
     * not have gives way to the primary one. An account without profiles, or no account, leaves the
     * local ones.
     */
    suspend fun pullFromRemote(): Result<Unit> = runCatching {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return@runCatching
        val columns = Columns.list(
            "profile_index", "name", "avatar_color_hex", "avatar_id", "uses_primary_addons", "uses_primary_plugins"
        )
        val rows = postgrest.from(PROFILES_TABLE).select(columns) { filter { eq("user_id", account.userId) } }
            .decodeList<RemoteProfileRow>()
        if (rows.none { it.profileIndex == UserProfile.PRIMARY_PROFILE_ID }) return@runCatching
        profileDataStore.saveProfiles(
            rows.sortedBy { it.profileIndex }.map { row ->
                UserProfile(
                    id = row.profileIndex,
                    name = row.name,
                    avatarColorHex = row.avatarColorHex,
                    avatarId = row.avatarId,
                    usesPrimaryAddons = row.usesPrimaryAddons,
                    usesPrimaryPlugins = row.usesPrimaryPlugins,
                )
            }
        )
        if (rows.none { it.profileIndex == profileManager.activeProfileId.value }) {
            profileManager.setActiveProfile(UserProfile.PRIMARY_PROFILE_ID)
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Makes the signed-in account's profiles those of this device: each one written with the device
     * that wrote it (its PIN on the account stays), the account's others dropped. Without an
     * account nothing is sent.
     */
    suspend fun pushToRemote(): Result<Unit> = runCatching {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return@runCatching
        val profiles = profileDataStore.profiles.first()
        postgrest.from(PROFILES_TABLE).upsert(
            profiles.map { profile ->
                buildJsonObject {
                    put("user_id", account.userId)
                    put("profile_index", profile.id)
                    put("name", profile.name)
                    put("avatar_color_hex", profile.avatarColorHex)
                    put("avatar_id", profile.avatarId)
                    put("uses_primary_addons", profile.usesPrimaryAddons)
                    put("uses_primary_plugins", profile.usesPrimaryPlugins)
                    put("client_id", syncClientIdentity.clientId)
                }
            }
        ) { onConflict = "user_id,profile_index" }
        val remoteIds = postgrest.from(PROFILES_TABLE).select(Columns.list("profile_index")) { filter { eq("user_id", account.userId) } }
            .decodeList<JsonObject>().mapNotNull { it["profile_index"]?.jsonPrimitive?.intOrNull }
        (remoteIds - profiles.map { it.id }.toSet()).forEach { id ->
            postgrest.from(PROFILES_TABLE).delete { filter { eq("user_id", account.userId); eq("profile_index", id) } }
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The profiles' PIN lock states kept with the Sysalin account (profile id → locked). Without a
     * signed-in account there is nothing to pull: no remote states.
     */
    suspend fun pullProfileLockStates(): Result<Map<Int, Boolean>> {
        if (authManager.authState.value !is AuthState.FullAccount) return Result.success(emptyMap())
        return runCatching { postgrest.rpc("get_profile_lock_states").decodeList<Int>().associateWith { true } }
            .onFailure { if (it is CancellationException) throw it }
    }

    /** Sets the profile's PIN on the account; changing a PIN needs the current one. */
    suspend fun setProfilePin(profileId: Int, pin: String, currentPin: String?): SetProfilePinResult = try {
        postgrest.rpc("set_profile_pin", buildJsonObject {
            put("p_profile_id", profileId)
            put("p_pin", pin)
            put("p_current_pin", currentPin)
        })
        SetProfilePinResult.Success
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if ("current_pin_required" in (e as? RestException)?.error.orEmpty()) SetProfilePinResult.CurrentPinRequired
        else SetProfilePinResult.Failure(e)
    }

    /** False for a wrong PIN, for a profile without one, and when the account cannot be asked. */
    suspend fun verifyProfilePin(profileId: Int, pin: String): Boolean = pinRpc("verify_profile_pin", profileId, pin)

    /** Removes the profile's PIN from the account; false, and the PIN kept, when [pin] is not it. */
    suspend fun clearProfilePin(profileId: Int, pin: String): Boolean = pinRpc("clear_profile_pin", profileId, pin)

    private suspend fun pinRpc(name: String, profileId: Int, pin: String): Boolean = try {
        postgrest.rpc(name, buildJsonObject {
            put("p_profile_id", profileId)
            put("p_pin", pin)
        }).decodeAs<Boolean>()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        false
    }
}
