/*
 * Builds a scrobble body from a player's item and sends it under the active profile's tracking
 * key. Episodes go as a show with season and episode, other titles as a movie, and each carries
 * the item's progress percent.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleEpisodeDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleIdsDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleMovieDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleSeasonDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleShowDto
import javax.inject.Inject
import javax.inject.Singleton

/** Sends a player's scrobbles to MDBList while its tracking runs; titles go by IMDb id. */
@Singleton
class MDBListScrobbleService @Inject constructor(
    private val mdbListApi: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val mdbListProgressService: MDBListProgressService,
    private val profileManager: ProfileManager,
) {
    suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) {
        // A null key means tracking is off for the active profile, so the scrobble is dropped
        // without error.
        val apiKey = mdbListProgressService.trackingApiKey() ?: return
        val media = item.media
        // A content id not starting with "tt" has no IMDb id to send, so the method returns before
        // any request.
        val ids = MDBListScrobbleIdsDto(imdb = media.contentId.takeIf { it.startsWith("tt") } ?: return)
        // The item goes as an episode only when both season and episode are set; either one alone
        // sends a movie body.
        val body = if (media.season != null && media.episode != null) {
            MDBListScrobbleRequestDto(
                show = MDBListScrobbleShowDto(ids, MDBListScrobbleSeasonDto(media.season, MDBListScrobbleEpisodeDto(media.episode))),
                progress = item.progressPercent
            )
        } else {
            MDBListScrobbleRequestDto(movie = MDBListScrobbleMovieDto(ids), progress = item.progressPercent)
        }
        // The action's enum name, lower-cased, is passed as the scrobble action. A non-success
        // status then throws with its code.
        val response = mdbListApi.scrobble(action.name.lowercase(), apiKey, body)
        check(response.isSuccessful) { "MDBList scrobble failed: HTTP ${response.code()}" }
    }
}
