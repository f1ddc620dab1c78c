/*
 * Sends a provider's tab lists to the collector when the feature is enabled, or one empty list
 * otherwise.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.domain.model.LibraryListTab
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<List<LibraryListTab>>.emitMembershipListTabs(
    enabled: Boolean,
    provider: TrackingLibraryProvider
) {
    // emitAll returns only after the chosen flow completes, and the disabled branch emits once and
    // then completes.
    emitAll(if (enabled) provider.tabs else flowOf(emptyList()))
}
