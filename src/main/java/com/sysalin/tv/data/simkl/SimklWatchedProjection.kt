/*
 * Internal value pairing a list of watched items with a set of series keys.
 */
package com.sysalin.tv.data.simkl

import com.sysalin.tv.domain.model.WatchedItem

internal data class SimklWatchedProjection(
    val items: List<WatchedItem>,
    val fullyWatchedSeriesKeys: Set<String>
)
