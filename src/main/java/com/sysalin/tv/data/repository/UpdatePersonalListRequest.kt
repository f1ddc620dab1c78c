/*
 * Captures a new name, description and privacy for one of the user's lists and, when invoked with
 * an authorization header, sends them as an update and returns the list summary response.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.trakt.TraktCreateOrUpdateListRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListSummaryDto
import com.sysalin.tv.domain.model.TraktListPrivacy
import retrofit2.Response

internal class UpdatePersonalListRequest(
    private val service: TraktLibraryService,
    private val listId: String,
    private val name: String,
    private val description: String?,
    private val privacy: TraktListPrivacy
) {
    /**
     * A null description is passed unchanged into the request body, and privacy is sent as its
     * apiValue string.
     */
    suspend operator fun invoke(header: String): Response<TraktListSummaryDto> =
        service.traktApi.updateUserList(
            authorization = header,
            userId = "me",
            listId = listId,
            body = TraktCreateOrUpdateListRequestDto(
                name = name,
                description = description,
                privacy = privacy.apiValue
            )
        )
}
