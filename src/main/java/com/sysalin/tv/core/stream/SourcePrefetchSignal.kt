/*
 * Pairs a UI key with its prefetch phase, nullable stream facts, and badges that default to an
 * empty list.
 */
package com.sysalin.tv.core.stream

import com.sysalin.tv.core.debrid.DirectDebridStreamFilter
import com.sysalin.tv.domain.model.StreamBadge

data class SourcePrefetchSignal(
    val uiKey: String,
    val phase: SourcePrefetchPhase,
    val facts: DirectDebridStreamFilter.StreamFacts?,
    val badges: List<StreamBadge> = emptyList()
)
