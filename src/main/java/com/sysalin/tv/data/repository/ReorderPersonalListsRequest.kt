/*
 * Holds a ranked order of list ids and, when invoked with an authorization header, sends it to
 * reorder the authenticated user's lists.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.data.remote.dto.trakt.TraktReorderListsRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktReorderListsResponseDto
import retrofit2.Response

internal class ReorderPersonalListsRequest(
    private val service: TraktLibraryService,
    private val rank: List<Long>
) {
    /**
     * Returns the raw Response rather than its body, so the caller checks success and error codes.
     */
    suspend operator fun invoke(header: String): Response<TraktReorderListsResponseDto> =
        service.traktApi.reorderUserLists(
            authorization = header,
            userId = "me",
            body = TraktReorderListsRequestDto(rank = rank)
        )
}
