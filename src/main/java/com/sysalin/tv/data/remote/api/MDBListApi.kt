/*
 * Declares the MDBList calls as Retrofit suspend functions. Each call takes the key as the apikey
 * query parameter. The watched and watchlist areas follow the same scheme: a GET that pages by
 * cursor, a POST to add, and a POST to a "/remove" path that takes the same write body.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.mdblist.MDBListRatingRequestDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListRatingResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListScrobbleResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListUserDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchedAddResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchedRemoveResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchedResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchedWriteDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistAddResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistPageDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistRemoveResponseDto
import com.sysalin.tv.data.remote.dto.mdblist.MDBListWatchlistWriteDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * MDBList's API (base URL https://api.mdblist.com/), each call signed with the user's API key.
 * Every call returns the raw Response, so callers check the status.
 */
interface MDBListApi {
    /** The key's account; a refused key answers 401 or 403. */
    @GET("user")
    suspend fun getUser(@Query("apikey") apiKey: String): Response<MDBListUserDto>

    /** The [source] rating of the titles the body names by its provider's ids; [type] is "movie" or "show". */
    @POST("rating/{type}/{source}")
    suspend fun getRatings(
        @Path("type") type: String,
        @Path("source") source: String,
        @Query("apikey") apiKey: String,
        @Body body: MDBListRatingRequestDto
    ): Response<MDBListRatingResponseDto>

    /**
     * The first call leaves cursor null, and Retrofit then omits the parameter. A non-null cursor
     * asks for a later page.
     */
    @GET("sync/watched")
    suspend fun getWatched(@Query("apikey") apiKey: String, @Query("cursor") cursor: String? = null): Response<MDBListWatchedResponseDto>

    /**
     * Adding uses the same MDBListWatchedWriteDto as removeWatched, so one built body can go to
     * either call.
     */
    @POST("sync/watched")
    suspend fun addWatched(@Query("apikey") apiKey: String, @Body body: MDBListWatchedWriteDto): Response<MDBListWatchedAddResponseDto>

    /**
     * The only difference from addWatched is the "/remove" path.
     */
    @POST("sync/watched/remove")
    suspend fun removeWatched(@Query("apikey") apiKey: String, @Body body: MDBListWatchedWriteDto): Response<MDBListWatchedRemoveResponseDto>

    /**
     * Pages in the same way as getWatched: a null cursor is left out of the query and asks for the
     * first page.
     */
    @GET("watchlist/items")
    suspend fun getWatchlist(@Query("apikey") apiKey: String, @Query("cursor") cursor: String? = null): Response<MDBListWatchlistPageDto>

    /**
     * Takes the same MDBListWatchlistWriteDto as removeFromWatchlist.
     */
    @POST("watchlist/items/add")
    suspend fun addToWatchlist(@Query("apikey") apiKey: String, @Body body: MDBListWatchlistWriteDto): Response<MDBListWatchlistAddResponseDto>

    /**
     * The only difference from addToWatchlist is the path.
     */
    @POST("watchlist/items/remove")
    suspend fun removeFromWatchlist(@Query("apikey") apiKey: String, @Body body: MDBListWatchlistWriteDto): Response<MDBListWatchlistRemoveResponseDto>

    /** [action] is "start", "pause" or "stop". */
    @POST("scrobble/{action}")
    suspend fun scrobble(
        @Path("action") action: String,
        @Query("apikey") apiKey: String,
        @Body body: MDBListScrobbleRequestDto
    ): Response<MDBListScrobbleResponseDto>
}
