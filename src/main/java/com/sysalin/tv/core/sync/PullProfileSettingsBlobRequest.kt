/*
 * Wraps the Postgrest RPC sync_pull_profile_settings_blob, sending the given JSON parameters
 * through the service's client and returning the raw result.
 */
package com.sysalin.tv.core.sync

import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.serialization.json.JsonObject

class PullProfileSettingsBlobRequest(
    private val service: ProfileSettingsSyncService,
    private val params: JsonObject
) {
    suspend operator fun invoke(): PostgrestResult {
        return service.postgrest.rpc("sync_pull_profile_settings_blob", params)
    }
}
