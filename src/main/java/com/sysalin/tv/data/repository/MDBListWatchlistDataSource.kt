/*
 * Reads and edits the MDBList watchlist using the API key from the MDBList settings, which are
 * read again on each call. fetchAll pages through the watchlist by cursor and collects movies and
 * shows together. It then turns each item into a LibraryEntry, asking TMDB for art one item at a
 * time, and sorts the result. setListed sends a one-item add or remove.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tmdb.TmdbMetadataService
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.remote.api.MDBListApi
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistItemDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistWriteDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistWriteItemDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.PosterShape
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/** The active profile's MDBList watchlist: its titles (with TMDB's posters where TMDB is on), adding and removing. */
@Singleton
class MDBListWatchlistDataSource @Inject constructor(
    private val api: MDBListApi,
    private val settingsDataStore: MDBListSettingsDataStore,
    private val tmdbMetadataService: TmdbMetadataService,
) {
    /** Every title of the watchlist, newest first; empty while tracking is off. A failed call is thrown. */
    suspend fun fetchAll(): List<LibraryEntry> {
        // Returns before any request when tracking is not ready.
        val settings = settingsDataStore.current().takeIf { it.trackingReady } ?: return emptyList()
        val items = mutableListOf<MDBListWatchlistItemDto>()
        var cursor: String? = null
        do {
            val response = api.getWatchlist(settings.apiKey, cursor)
            check(response.isSuccessful) { "MDBList watchlist failed: HTTP ${response.code()}" }
            // A non-2xx page throws; a page without a body ends paging with what was gathered so
            // far.
            val page = response.body() ?: break
            items += page.movies.orEmpty() + page.shows.orEmpty()
            cursor = page.pagination?.takeIf { it.hasMore == true }?.nextCursor
        } while (cursor != null)
        // toEntry drops items with no IMDb id. It runs one item after another, so each item with a
        // TMDB id adds one enrichment call to the total wait.
        return items.mapNotNull { it.toEntry() }.sortedWith(SnapshotListedAtComparator2())
    }

    /** Adds the title [imdbId] ([type] "movie" or "series") to the watchlist, or removes it when not [add]. */
    suspend fun setListed(imdbId: String, type: String, add: Boolean) {
        // When tracking is not ready, this throws IllegalStateException before any request is
        // made.
        val apiKey = settingsDataStore.current().takeIf { it.trackingReady }?.apiKey ?: error("MDBList is not connected")
        val item = listOf(MDBListWatchlistWriteItemDto(imdb = imdbId))
        // Any type other than "series" is sent as a movie.
        val body = if (type == "series") MDBListWatchlistWriteDto(shows = item) else MDBListWatchlistWriteDto(movies = item)
        val response = if (add) api.addToWatchlist(apiKey, body) else api.removeFromWatchlist(apiKey, body)
        check(response.isSuccessful) { "MDBList watchlist change failed: HTTP ${response.code()}" }
    }

    private suspend fun MDBListWatchlistItemDto.toEntry(): LibraryEntry? {
        val id = imdbId ?: ids?.imdb ?: return null
        // Only "show" maps to "series"; any other or missing mediatype becomes "movie".
        val type = if (mediatype == "show") "series" else "movie"
        // No TMDB id means no art. A failed enrichment is swallowed and leaves poster, background
        // and logo null. Art is always requested in English.
        val art = ids?.tmdb?.let {
            runCatching { tmdbMetadataService.fetchEnrichment(it.toString(), ContentType.fromApiValue(type), "en") }.getOrNull()
        }
        // listedAt falls back to 0 when watchlistAt is missing or is not an ISO-8601 instant.
        return LibraryEntry(
            id = id,
            type = type,
            name = title.orEmpty(),
            poster = art?.poster,
            posterShape = PosterShape.POSTER,
            background = art?.backdrop,
            logo = art?.logo,
            description = null,
            releaseInfo = releaseYear?.toString(),
            imdbRating = null,
            genres = emptyList(),
            addonBaseUrl = null,
            listedAt = watchlistAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L,
            listKeys = setOf(MDBListLibraryService.WATCHLIST_KEY)
        )
    }
}
