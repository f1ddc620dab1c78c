/*
 * Forwards the authentication state of the tracking provider behind a library source mode,
 * emitting a single true when there is nothing to check.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun LibraryViewModel.emitTrackingAuthentication(
    collector: FlowCollector<Boolean>,
    sourceMode: LibrarySourceMode,
) {
    val providerId = sourceMode.getProviderId()
    // A mode without a provider id, or an id with no registered provider, falls back to
    // flowOf(true).
    val authFlow = if (providerId != null) {
        val provider = trackingProviderRegistry.provider(providerId)
        provider?.isAuthenticated ?: flowOf(true)
    } else {
        flowOf(true)
    }
    // This suspends and forwards every value until the chosen flow completes.
    collector.emitAll(authFlow)
}
