/*
 * Emits the installed addon list to a collector, first built from cached manifests and then, only
 * if some enabled addon has no cached manifest, from a parallel fetch. Disabled addons without a
 * cached manifest appear as placeholders. Otherwise a stale cache just schedules a refresh of
 * enabled URLs, and failed fetches are queued for retry.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.Addon
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun AddonRepositoryImpl.collectInstalledAddons(collector: FlowCollector<List<Addon>>, urls: List<String>, enabledStates: Map<String, Boolean>, userNames: Map<String, String>) {
        if (urls.isEmpty()) {
            collector.emit(emptyList())
            return
        }

        diskCacheLoaded.await()
        // Keys are canonicalized to match the canonicalizeUrl lookups below; a URL absent from the
        // map counts as enabled.
        val canonicalEnabled = enabledStates.mapKeys { canonicalizeUrl(it.key) }
        val cachedAddons = urls.mapNotNull { url ->
            val canonical = canonicalizeUrl(url)
            val isEnabled = canonicalEnabled[canonical] ?: true
            // An enabled URL with no cached manifest yields null here and is left out until it is
            // fetched.
            getCachedManifest(canonical)?.copy(isEnabled = isEnabled)
                ?: if (!isEnabled) placeholderAddon(canonical, userNames, isEnabled) else null
        }
        if (cachedAddons.isNotEmpty()) {
            collector.emit(applyDisplayNames(cachedAddons, userNames, canonicalEnabled))
        }

        // An enabled addon without a cached manifest has to be fetched now.
        val coldStart = urls.any { url ->
            val canonical = canonicalizeUrl(url)
            (canonicalEnabled[canonical] ?: true) && getCachedManifest(canonical) == null
        }
        if (!coldStart) {
            if (isCacheStale() && urls.isNotEmpty()) {
                scheduleManifestRefresh(urls.filter { canonicalEnabled[canonicalizeUrl(it)] ?: true })
            }
            return
        }

        // A thread-safe list, because the parallel freshAddon calls append failures to it
        // concurrently.
        val failedUrls = CopyOnWriteArrayList<String>()
        val freshAddons = coroutineScope { freshAddons(this, urls, canonicalEnabled, userNames, failedUrls) }
        if (freshAddons != cachedAddons) {
            collector.emit(applyDisplayNames(freshAddons, userNames, canonicalEnabled))
        }
        if (failedUrls.isNotEmpty()) {
            scheduleFailedManifestRetry(failedUrls.toList())
        }
    }
