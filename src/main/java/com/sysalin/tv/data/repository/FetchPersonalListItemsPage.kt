/*
 * Fetches one page of a personal list's items of one type for user "me", returning the raw
 * Retrofit response.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto

import retrofit2.Response

internal suspend fun TraktLibraryService.fetchPersonalListItemsPage(
    token: String,
    listIdPath: String,
    type: String,
    page: Int,
    sortBy: String?,
    sortHow: String?
): Response<List<TraktListItemDto>> {
    // Blank sort values become null, the same as passing none, so a sortBy of "" is not sent as a
    // value.
    val normalizedSortBy = sortBy?.takeIf { it.isNotBlank() }
    val normalizedSortHow = sortHow?.takeIf { it.isNotBlank() }
    return traktApi.getUserListItems(
        authorization = token,
        userId = "me",
        listId = listIdPath,
        type = type,
        page = page,
        sortBy = normalizedSortBy,
        sortHow = normalizedSortHow
    )
}
