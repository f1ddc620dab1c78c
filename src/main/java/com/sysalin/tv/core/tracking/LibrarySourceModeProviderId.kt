package com.sysalin.tv.core.tracking

import com.sysalin.tv.domain.model.LibrarySourceMode

/** The tracking service a Library source reads from; the local library has none. */
fun LibrarySourceMode.getProviderId(): TrackingProviderId? = when (this) {
    LibrarySourceMode.LOCAL -> null
    LibrarySourceMode.TRAKT -> TrackingProviderId.TRAKT
    LibrarySourceMode.MDBLIST -> TrackingProviderId.MDBLIST
    LibrarySourceMode.SIMKL -> TrackingProviderId.SIMKL
}

/** This source while its provider [isConnected] (the local library always); else the local one. */
fun LibrarySourceMode.effectiveLibrarySourceMode(isConnected: (TrackingProviderId) -> Boolean): LibrarySourceMode {
    val providerId = getProviderId() ?: return this
    return if (isConnected(providerId)) this else LibrarySourceMode.LOCAL
}
