package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.trakt.TraktCreateOrUpdateListRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListSummaryDto
import com.sysalin.tv.data.remote.dto.trakt.TraktReorderListsRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktReorderListsResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Trakt's API (base URL https://api.trakt.tv/). authorization is the full "Bearer <token>"
 * header; userId is a user slug or "me". Every call returns the raw Response, so callers check
 * the status.
 */
interface TraktApi {
    @GET("users/{id}/watchlist/{type}/{sort}")
    suspend fun getUserWatchlist(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Path("type") type: String,
        @Path("sort") sortBy: String,
        @Query("page") page: Int? = null
    ): Response<List<TraktListItemDto>>

    @GET("users/{id}/lists/{list_id}/items/{type}")
    suspend fun getUserListItems(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Path("list_id") listId: String,
        @Path("type") type: String,
        @Query("page") page: Int? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("sort_how") sortHow: String? = null
    ): Response<List<TraktListItemDto>>

    @PUT("users/{id}/lists/{list_id}")
    suspend fun updateUserList(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Path("list_id") listId: String,
        @Body body: TraktCreateOrUpdateListRequestDto
    ): Response<TraktListSummaryDto>

    @POST("users/{id}/lists/reorder")
    suspend fun reorderUserLists(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Body body: TraktReorderListsRequestDto
    ): Response<TraktReorderListsResponseDto>

    @DELETE("users/{id}/lists/{list_id}")
    suspend fun deleteUserList(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Path("list_id") listId: String
    ): Response<Unit>

    @GET("users/{id}/lists")
    suspend fun getUserLists(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String
    ): Response<List<TraktListSummaryDto>>

    @POST("sync/watchlist")
    suspend fun addToWatchlist(
        @Header("Authorization") authorization: String,
        @Body body: TraktListItemsMutationRequestDto
    ): Response<TraktListItemsMutationResponseDto>

    @POST("sync/watchlist/remove")
    suspend fun removeFromWatchlist(
        @Header("Authorization") authorization: String,
        @Body body: TraktListItemsMutationRequestDto
    ): Response<TraktListItemsMutationResponseDto>

    @POST("users/{id}/lists/{list_id}/items")
    suspend fun addUserListItems(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Path("list_id") listId: String,
        @Body body: TraktListItemsMutationRequestDto
    ): Response<TraktListItemsMutationResponseDto>

    @POST("users/{id}/lists/{list_id}/items/remove")
    suspend fun removeUserListItems(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Path("list_id") listId: String,
        @Body body: TraktListItemsMutationRequestDto
    ): Response<TraktListItemsMutationResponseDto>
}
