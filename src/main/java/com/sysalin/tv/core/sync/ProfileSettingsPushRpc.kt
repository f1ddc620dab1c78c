/*
 * Calls the sync_push_profile_settings_blob remote function once through the service's Postgrest
 * client with the given JSON parameters and returns the raw result.
 */
package com.sysalin.tv.core.sync

import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.serialization.json.JsonObject

internal class ProfileSettingsPushRpc(
    private val service: ProfileSettingsSyncService,
    private val params: JsonObject
) {
    suspend operator fun invoke(): PostgrestResult {
        return service.postgrest.rpc("sync_push_profile_settings_blob", params)
    }
}
