package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.trakt.TraktCommentDto
import com.sysalin.tv.data.remote.dto.trakt.TraktCreateOrUpdateListRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHiddenItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListSummaryDto
import com.sysalin.tv.data.remote.dto.trakt.TraktMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktPlaybackItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktReorderListsRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktReorderListsResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktRevokeRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktSearchResultDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowDto
import com.sysalin.tv.data.remote.dto.trakt.TraktShowProgressResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowItemDto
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

    /** The watched progress of one show (its aired episodes, each completed or not); id is an IMDb or Trakt id. */
    @GET("shows/{id}/progress/watched")
    suspend fun getShowWatchedProgress(
        @Header("Authorization") authorization: String,
        @Path("id") showId: String,
        @Query("hidden") hidden: Boolean = false,
        @Query("specials") specials: Boolean = false
    ): Response<TraktShowProgressResponseDto>

    /** Every show the user watched, with its watched seasons and episodes. */
    @GET("sync/watched/shows")
    suspend fun getWatchedShows(
        @Header("Authorization") authorization: String
    ): Response<List<TraktWatchedShowItemDto>>

    /** The user's plays of [type] ("movies" or "episodes"), newest first. */
    @GET("sync/history/{type}")
    suspend fun getHistory(
        @Header("Authorization") authorization: String,
        @Path("type") type: String,
        @Query("start_at") startAt: String? = null,
        @Query("limit") limit: Int? = null
    ): Response<List<TraktHistoryItemDto>>

    /** Items the user hid from a section (e.g. "progress_watched"). */
    @GET("users/hidden/{section}")
    suspend fun getHiddenItems(
        @Header("Authorization") authorization: String,
        @Path("section") section: String,
        @Query("type") type: String? = null,
        @Query("limit") limit: Int? = null
    ): Response<List<TraktHiddenItemDto>>

    /** Adds plays to the user's history: {"movies": [...], "shows": [{"ids", "seasons": [...]}]}. */
    @POST("sync/history")
    suspend fun addToHistory(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /** Removes plays from the user's history; the body has the form of [addToHistory]'s. */
    @POST("sync/history/remove")
    suspend fun removeFromHistory(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<Unit>

    /** Paused playbacks of [type] ("movies" or "episodes") since [startAt], newest first. */
    @GET("sync/playback/{type}")
    suspend fun getPlayback(
        @Header("Authorization") authorization: String,
        @Path("type") type: String,
        @Query("start_at") startAt: String? = null,
        @Query("limit") limit: Int? = null
    ): Response<List<TraktPlaybackItemDto>>

    /** Starts a device code login: {"device_code", "user_code", "verification_url", "expires_in", "interval"}. */
    @POST("oauth/device/code")
    suspend fun requestDeviceCode(
        @Body body: Map<String, String>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /**
     * Asks for the token of a device code: 200 with {"access_token", "refresh_token", ...} once the
     * user approved it; 400 while pending, 404 unknown, 409 used, 410 expired, 418 denied, 429 too fast.
     */
    @POST("oauth/device/token")
    suspend fun requestDeviceToken(
        @Body body: Map<String, String>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    /** Renews a session: {"refresh_token", "client_id", "client_secret", "redirect_uri", "grant_type"}; 401 when the refresh token is no longer valid. */
    @POST("oauth/token")
    suspend fun refreshToken(
        @Body body: Map<String, String>
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    @POST("oauth/revoke")
    suspend fun revokeToken(
        @Body body: TraktRevokeRequestDto
    ): Response<Unit>

    /** The signed-in account: {"user": {"username", "name", ...}, ...}. */
    @GET("users/settings")
    suspend fun getUserSettings(
        @Header("Authorization") authorization: String
    ): Response<Map<String, @JvmSuppressWildcards Any>>

    @DELETE("sync/playback/{id}")
    suspend fun removePlayback(
        @Header("Authorization") authorization: String,
        @Path("id") playbackId: Long
    ): Response<Unit>

    /** Tells Trakt a playback started, paused or stopped ([action] "start", "pause" or "stop"). */
    @POST("scrobble/{action}")
    suspend fun scrobble(
        @Header("Authorization") authorization: String,
        @Path("action") action: String,
        @Body body: TraktScrobbleRequestDto
    ): Response<TraktScrobbleResponseDto>

    @POST("users/{id}/lists")
    suspend fun createUserList(
        @Header("Authorization") authorization: String,
        @Path("id") userId: String,
        @Body body: TraktCreateOrUpdateListRequestDto
    ): Response<TraktListSummaryDto>

    /** A public list's summary; no session needed. */
    @GET("users/{id}/lists/{list_id}")
    suspend fun getPublicList(
        @Path("id") userId: String,
        @Path("list_id") listId: String
    ): Response<TraktListSummaryDto>

    /** A public list's items of [type] ("movie" or "show"); no session needed. */
    @GET("users/{id}/lists/{list_id}/items/{type}")
    suspend fun getPublicListItems(
        @Path("id") userId: String,
        @Path("list_id") listId: String,
        @Path("type") type: String,
        @Query("page") page: Int? = null,
        @Query("extended") extended: String? = "images"
    ): Response<List<TraktListItemDto>>

    /** Lists ([kind] "trending" or "popular"), each under "list". */
    @GET("lists/{kind}")
    suspend fun getPublicLists(
        @Path("kind") kind: String,
        @Query("limit") limit: Int? = null
    ): Response<List<TraktSearchResultDto>>

    @GET("search/list")
    suspend fun searchLists(
        @Query("query") query: String,
        @Query("limit") limit: Int? = null
    ): Response<List<TraktSearchResultDto>>

    /** Comments of a movie or show ([type] "movies" or "shows"), [sort] "likes" or "newest". */
    @GET("{type}/{id}/comments/{sort}")
    suspend fun getComments(
        @Path("type") type: String,
        @Path("id") id: String,
        @Path("sort") sort: String = "likes",
        @Query("limit") limit: Int? = null
    ): Response<List<TraktCommentDto>>

    @GET("shows/{id}/seasons/{season}/episodes/{episode}/comments/{sort}")
    suspend fun getEpisodeComments(
        @Path("id") id: String,
        @Path("season") season: Int,
        @Path("episode") episode: Int,
        @Path("sort") sort: String = "likes",
        @Query("limit") limit: Int? = null
    ): Response<List<TraktCommentDto>>

    @GET("movies/{id}/related")
    suspend fun getRelatedMovies(
        @Path("id") id: String,
        @Query("extended") extended: String? = "images",
        @Query("limit") limit: Int? = null
    ): Response<List<TraktMovieDto>>

    @GET("shows/{id}/related")
    suspend fun getRelatedShows(
        @Path("id") id: String,
        @Query("extended") extended: String? = "images",
        @Query("limit") limit: Int? = null
    ): Response<List<TraktShowDto>>
}
