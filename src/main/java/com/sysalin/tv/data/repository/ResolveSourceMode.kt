/*
 * Works out a library source mode from a map of provider connection states.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProviderId
import com.sysalin.tv.core.tracking.effectiveLibrarySourceMode
import com.sysalin.tv.domain.model.LibrarySourceMode

internal fun resolveSourceMode(
    mode: LibrarySourceMode,
    map: Map<TrackingProviderId, Boolean>
): LibrarySourceMode = mode.effectiveLibrarySourceMode { id ->
    map[id] == true
}
