package com.sysalin.tv.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The trailer extractor: the playable trailer of a title, as JSON `{"videoUrl", "audioUrl"?,
 * "youtubeUrl"?}`; 404 when it knows none.
 */
interface TrailerApi {
    @GET("trailer")
    suspend fun getTrailer(
        @Query("title") title: String,
        @Query("year") year: String?,
        @Query("tmdbId") tmdbId: String?,
        @Query("type") type: String
    ): Response<ResponseBody>
}
