/*
 * Keeps the active profile's add-ons in step with the account's copy through a ProfileSyncRow
 * named "addons". Locally, the installed URLs in order, the switched-off URLs and the display
 * names are combined into one Gson JSON string. A pulled string is decoded back into that shape
 * and replaces the profile's add-ons in one `replaceAddons` call.
 */
package com.sysalin.tv.core.sync

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.AddonPreferences
import io.github.jan.supabase.postgrest.Postgrest
import com.google.gson.Gson
import kotlinx.coroutines.flow.combine
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AddonSyncService @Inject constructor(
    private val postgrest: Postgrest,
    private val authManager: AuthManager,
    private val addonPreferences: AddonPreferences,
    private val profileManager: ProfileManager,
    private val syncClientIdentity: SyncClientIdentity,
) {
    private val gson = Gson()

    /** The active profile's add-ons as the account keeps them: in order, with the switched-off ones and their names. */
    private data class AddonsCopy(val urls: List<String>, val disabledUrls: Set<String>, val names: Map<String, String>)

    /**
     * Only URLs whose enabled state is false become `disabledUrls`. For example, `{a: true, b:
     * false}` gives `{b}`, and a URL with no state entry is not listed as switched off. The local
     * flow emits again when any of the three preference flows changes.
     */
    private val row = ProfileSyncRow(
        postgrest, authManager, profileManager, syncClientIdentity, "addons",
        local = combine(addonPreferences.installedAddonUrls, addonPreferences.addonEnabledStates, addonPreferences.addonDisplayNames) { urls, enabled, names ->
            gson.toJson(AddonsCopy(urls, enabled.filterValues { !it }.keys, names))
        },
        apply = { json ->
            val copy = gson.fromJson(json, AddonsCopy::class.java)
            addonPreferences.replaceAddons(copy.urls, copy.disabledUrls, copy.names)
        },
    )

    /** The account's add-ons become the active profile's (see [ProfileSyncRow.pull]). */
    suspend fun pullFromRemote(): Boolean? = row.pull()
}
