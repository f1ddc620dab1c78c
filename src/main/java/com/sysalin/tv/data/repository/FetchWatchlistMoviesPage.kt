/*
 * Requests one page of user "me"'s movie watchlist with sortBy set to "rank", returning the raw
 * Retrofit response for the caller to check.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto

import retrofit2.Response

internal suspend fun TraktLibraryService.fetchWatchlistMoviesPage(
    token: String,
    page: Int
): Response<List<TraktListItemDto>> {
    return traktApi.getUserWatchlist(
        authorization = token,
        userId = "me",
        type = "movies",
        sortBy = "rank",
        page = page
    )
}
