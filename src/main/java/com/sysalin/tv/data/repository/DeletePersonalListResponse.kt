/*
 * Deletes a personal list by id for user "me", returning the raw Retrofit response.
 */
package com.sysalin.tv.data.repository

import retrofit2.Response

internal suspend fun TraktLibraryService.deletePersonalListResponse(
    token: String,
    listId: String,
): Response<Unit> {
    return traktApi.deleteUserList(
        authorization = token,
        userId = "me",
        listId = listId
    )
}
