/*
 * Fetches one page of the user's watchlist, limited to shows and sorted by rank, using the
 * authorization header given at invoke time.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import retrofit2.Response

internal class WatchlistShowsPageRequest(
    private val service: TraktLibraryService,
    private val page: Int
) {
    suspend operator fun invoke(header: String): Response<List<TraktListItemDto>> =
        service.traktApi.getUserWatchlist(
            authorization = header,
            userId = "me",
            type = "shows",
            sortBy = "rank",
            page = page
        )
}
