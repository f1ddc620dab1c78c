package com.sysalin.tv.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * The app's supporters list: `{"donations_url": ..., "supporters": [{"id", "name", "message"}]}`,
 * read as JSON by the caller.
 */
interface SupportersApi {
    @GET("api/supporters")
    suspend fun getSupporters(): Response<ResponseBody>
}
