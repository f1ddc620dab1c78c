package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.getProviderId
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Membership flow for the item against the mode's tracking provider, or the local library otherwise. */
internal fun LibraryRepositoryImpl.isInLibraryForMode(
    mode: LibrarySourceMode,
    itemId: String,
    itemType: String,
): Flow<Boolean> {
    // Falls back to the local library when the mode has no provider id or that id has no
    // registered provider.
    val provider = mode.getProviderId()?.let { trackingProviders.provider(it) }
    return if (provider != null) {
        // Membership in any list counts, so an empty set means not in the library.
        provider.observeMembership(itemId, itemType).map { it.isNotEmpty() }
    } else {
        libraryPreferences.isInLibrary(itemId, itemType)
    }
}
