/*
 * Clears the continue-watching enrichment cache through a Hilt entry point on the application
 * context, then sets the given flag to true.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import dagger.hilt.android.EntryPointAccessors

suspend fun clearContinueWatchingCache(
    context: Context,
    cleared: MutableState<Boolean>
) {
    val entryPoint = EntryPointAccessors.fromApplication(
        context.applicationContext,
        ClearCwCacheEntryPoint::class.java
    )
    entryPoint.cwEnrichmentCache().clearAll()
    // Runs only after clearAll returns, so a throw leaves the flag unchanged.
    cleared.value = true
}
