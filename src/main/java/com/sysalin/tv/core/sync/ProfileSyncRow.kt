package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * One kind of the active profile's data as the account keeps it: a row per account and profile of
 * [table] holding [local]'s JSON text, with the device that wrote it. A pull makes the account's
 * copy this device's ([apply]); an account without one gets this device's. Each local change is
 * pushed while signed in once the edits settle, but not the data a profile starts with (the
 * account's copy is pulled first), nor data the account already holds.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
internal class ProfileSyncRow(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
    private val table: String,
    private val local: Flow<String>,
    private val apply: suspend (String) -> Unit,
) {
    /** The JSON text last pulled from or pushed to the account. */
    @Volatile private var lastSynced: String? = null

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            profileManager.activeProfileId
                .flatMapLatest { local.drop(1).debounce(PUSH_DEBOUNCE_MS) }
                .collect { data -> if (data != lastSynced) push() }
        }
    }

    /**
     * True when the account's copy was taken, false when the account had none and got this
     * device's; null signed out or when the server failed.
     */
    suspend fun pull(): Boolean? = signedIn { userId, profileId ->
        val remote = postgrest.from(table).select { filter { eq("user_id", userId); eq("profile_id", profileId) } }
            .decodeList<JsonObject>().firstOrNull()?.get("data_json")?.jsonPrimitive?.contentOrNull
        if (remote == null) {
            send(userId, profileId)
            false
        } else {
            lastSynced = remote
            apply(remote)
            true
        }
    }

    /** Sends this device's data; false signed out or when the server failed. */
    suspend fun push(): Boolean = signedIn { userId, profileId -> send(userId, profileId) } != null

    private suspend fun send(userId: String, profileId: Int) {
        val data = local.first()
        postgrest.from(table).upsert(buildJsonObject {
            put("user_id", userId)
            put("profile_id", profileId)
            put("data_json", data)
            put("client_id", syncClientIdentity.clientId)
        }) { onConflict = "user_id,profile_id" }
        lastSynced = data
    }

    private suspend fun <T> signedIn(block: suspend (userId: String, profileId: Int) -> T): T? {
        val account = authManager.authState.value as? AuthState.FullAccount ?: return null
        return try {
            block(account.userId, profileManager.activeProfileId.value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("ProfileSyncRow", "$table sync failed", e)
            null
        }
    }

    private companion object {
        const val PUSH_DEBOUNCE_MS = 1_000L
    }
}
