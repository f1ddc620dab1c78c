/*
 * Builds a TraktScrobbleRequestDto from a tracking item and sends it through TraktScrobbleService.
 * Ids come from the item's canonical lookup key. An item with both season and episode becomes a
 * show-and-episode request in Trakt's numbering; anything else becomes a movie request.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingScrobbleAction
import com.sysalin.tv.core.tracking.TrackingScrobbleItem
import com.sysalin.tv.data.remote.dto.trakt.TraktEpisodeDto
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.data.remote.dto.trakt.TraktMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowDto
import javax.inject.Inject
import javax.inject.Singleton

/** Puts a scrobble in Trakt's terms: the movie, or the show and its episode, by the ids Trakt takes. */
@Singleton
class TraktTrackingScrobbler @Inject constructor(
    private val service: TraktScrobbleService,
    private val episodeMappingService: TraktEpisodeMappingService,
) {
    suspend fun scrobble(action: TrackingScrobbleAction, item: TrackingScrobbleItem) {
        val media = item.media
        // Each value is cast by its key, and a value of another type becomes null rather than
        // failing. Only a missing map ends the scrobble with an error.
        val ids = TraktProgressService.traktIdsOf(service.canonicalLookupKey(media.contentId))?.let { map ->
            TraktIdsDto(trakt = map["trakt"] as? Long, imdb = map["imdb"] as? String, tmdb = map["tmdb"] as? Int)
        } ?: error("No Trakt id for ${media.contentId}")
        // Example: 103.5 becomes 100 and -2 becomes 0.
        val progress = item.progressPercent.coerceIn(0f, 100f)
        val season = media.season
        val episode = media.episode
        // An episode needs both numbers; season 1 with a null episode is sent as a movie.
        val request = if (season != null && episode != null) {
            // In Trakt's numbers, where the add-on numbers the show's episodes otherwise.
            val (traktSeason, traktEpisode) = episodeMappingService.toTraktEpisode(media.contentId, media.contentType, season, episode)
            TraktScrobbleRequestDto(show = TraktShowDto(ids = ids), episode = TraktEpisodeDto(season = traktSeason, number = traktEpisode), progress = progress)
        } else {
            TraktScrobbleRequestDto(movie = TraktMovieDto(ids = ids), progress = progress)
        }
        // The response body is discarded, and errors from the service propagate.
        service.scrobble(action, request)
    }
}
