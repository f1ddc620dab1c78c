package com.sysalin.tv.aioplay

import com.sysalin.tv.data.local.AioPlayStoredSession

/**
 * The AioPlay section's state. [session] is null while signed out; [isSessionLoaded] turns true
 * once the stored session was read, so the sign-in form never flashes for a signed-in account.
 * [items] are the selected catalog's (or, in Continue Watching, the titles in progress);
 * [playback] is the session open while the player shows.
 */
data class AioPlayUiState(
    val isSessionLoaded: Boolean = false,
    val session: AioPlayStoredSession? = null,
    val isSigningIn: Boolean = false,
    val signInError: String? = null,
    val section: AioPlaySection = AioPlaySection.LIVE,
    val catalogs: List<AioPlayCatalog> = emptyList(),
    val selectedCatalogId: String? = null,
    val items: List<AioPlayItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val playback: AioPlayPlayback? = null
)
