/*
 * Resolves one URL to an Addon for the parallel load. Disabled URLs come from the cache or a
 * placeholder. Enabled ones come from the cache first, then the network. A failed fetch adds the
 * canonical URL to the shared failedUrls and yields an enabled placeholder.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon
import java.util.concurrent.CopyOnWriteArrayList

internal suspend fun AddonRepositoryImpl.freshAddon(url: String, enabledByUrl: Map<String, Boolean>, userNames: Map<String, String>, failedUrls: CopyOnWriteArrayList<String>): Addon? {
    val canonical = canonicalizeUrl(url)
    val isEnabled = enabledByUrl[canonical] ?: true
    if (!isEnabled) {
        return getCachedManifest(canonical)?.copy(isEnabled = false) ?: placeholderAddon(canonical, userNames, false)
    }
    val cached = getCachedManifest(canonical)
    if (cached != null) return cached.copy(isEnabled = true)

    return when (val fetched = fetchAddon(url)) {
        is NetworkResult.Success -> fetched.data.copy(isEnabled = isEnabled)
        else -> {
            failedUrls.add(canonical)
            placeholderAddon(canonical, userNames, true)
        }
    }
}
