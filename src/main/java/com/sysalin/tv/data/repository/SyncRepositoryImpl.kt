/*
 * Links devices through two server RPCs. One issues a sync code guarded by a PIN, and the other
 * redeems a code with its PIN and hands the returned session to the auth manager. Any thrown error
 * comes back as a failed Result.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.domain.repository.SyncRepository
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.rpc
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@Singleton
class SyncRepositoryImpl @Inject constructor(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
) : SyncRepository {
    override suspend fun generateSyncCode(pin: String): Result<String> = runCatching {
        // The RPC answers with one JSON value, and its primitive content is the code.
        postgrest.rpc("generate_sync_code", buildJsonObject { put("p_pin", pin) })
            .decodeAs<JsonElement>().jsonPrimitive.content
    }

    /** The server answers a claimed code with a session of the code's account, which becomes this device's. */
    override suspend fun claimSyncCode(code: String, pin: String): Result<Unit> = runCatching {
        val session = postgrest.rpc("claim_sync_code", buildJsonObject {
            // The code is trimmed so that spaces around a typed code do not make the claim fail,
            // while the PIN is sent exactly as given.
            put("p_code", code.trim())
            put("p_pin", pin)
        })
        authManager.importSession(session.data)
    }
}
