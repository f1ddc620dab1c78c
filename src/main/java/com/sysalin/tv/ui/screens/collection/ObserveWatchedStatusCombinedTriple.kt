/*
 * Packs the two watched-ID sets and the item list into one Triple, which applyWatchedStatus
 * destructures.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.domain.model.MetaPreview

internal fun observeWatchedStatusCombinedTriple(
    movieWatched: Set<String>,
    showWatched: Set<String>,
    allItems: List<MetaPreview>
) = Triple(movieWatched, showWatched, allItems)
