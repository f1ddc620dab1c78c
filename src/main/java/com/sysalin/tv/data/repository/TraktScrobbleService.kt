/*
 * Sends a tracking scrobble action to Trakt with the authorized header and counts a 409 as
 * accepted. Any other failure, or no session, ends in an exception. After pause or stop it signals
 * TraktProgressService to refresh. The caller gets the response body.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleResponseDto
import javax.inject.Inject
import javax.inject.Singleton

/** Sends scrobbles with the active profile's session; a pause or stop changes Trakt's progress, so a refresh follows. */
@Singleton
class TraktScrobbleService @Inject constructor(
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val traktProgressService: TraktProgressService,
    private val profileManager: ProfileManager,
) {
    /**
     * Delegates to TraktProgressService so scrobble ids are keyed the same way as its progress
     * caches.
     */
    fun canonicalLookupKey(contentId: String): String = traktProgressService.canonicalLookupKey(contentId)

    suspend fun scrobble(action: TrackingScrobbleAction, request: TraktScrobbleRequestDto): TraktScrobbleResponseDto? {
        // The action's name goes lowercased into the call, so START is sent as "start". A null
        // result from executeAuthorizedRequest is reported as not connected.
        val response = traktAuthService.executeAuthorizedRequest { header ->
            traktApi.scrobble(header, action.name.lowercase(), request)
        } ?: error("Trakt is not connected")
        // 409: Trakt already took this scrobble moments ago.
        if (!response.isSuccessful && response.code() != 409) error("Trakt scrobble failed: HTTP ${response.code()}")
        // tryEmit does not suspend, and its result is ignored.
        if (action != TrackingScrobbleAction.START) traktProgressService.refreshSignals.tryEmit(Unit)
        // On a 409 Retrofit's body() is null, so the caller gets null.
        return response.body()
    }
}
