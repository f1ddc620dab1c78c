package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.ContinueWatchingEnrichmentCache
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The continue-watching cache, for clearing it from a plain function.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface ClearCwCacheEntryPoint {
    fun cwEnrichmentCache(): ContinueWatchingEnrichmentCache
}
