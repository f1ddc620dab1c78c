/*
 * Passes each scrobble straight to MDBListScrobbleService, with the action and item unchanged, and
 * returns whatever that service returns.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MDBListTrackingScrobbler @Inject constructor(
    private val service: MDBListScrobbleService,
) {
    suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) = service.scrobble(action, item)
}
