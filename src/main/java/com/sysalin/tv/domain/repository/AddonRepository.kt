package com.sysalin.tv.domain.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.flow.Flow

/**
 * The active profile's installed add-ons: their manifests, order and enabled state. An add-on is
 * named by its [Addon.id], the manifest's id (a placeholder's id is its base URL).
 */
interface AddonRepository {
    /** The installed add-ons in their order, disabled ones included; updates with every change. */
    fun getInstalledAddons(): Flow<List<Addon>>

    /** Fetches the manifest at [url] (a manifest URL or an add-on's base URL) without installing it. */
    suspend fun fetchAddon(url: String): NetworkResult<Addon>

    /** Fetches the installed add-ons' manifests again; returns once the refresh has ended. */
    suspend fun refreshManifests()

    /** Installs a fetched add-on at the end of the list, enabled. Fails for one already installed. */
    suspend fun installDescriptor(descriptor: Addon): Result<Unit>

    suspend fun removeAddon(addonId: String)

    suspend fun setAddonEnabled(addonId: String, enabled: Boolean)

    /** Moves an add-on [offset] places (negative: up), within the list's bounds. */
    suspend fun moveAddon(addonId: String, offset: Int)

    /** The installed add-ons as JSON (manifest URL, name, enabled state), one value; null on failure. */
    fun exportAddonsToJson(): Flow<String?>

    /**
     * Installs the add-ons of [json] (as [exportAddonsToJson] writes it), replacing the installed
     * ones when [replaceExisting], else added after them. One value: the number of add-ons read.
     */
    fun importAddonsFromJson(json: String, replaceExisting: Boolean): Flow<Result<Int>>
}
