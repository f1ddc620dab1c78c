package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.UniqueContributionsResponseDto
import retrofit2.Response
import retrofit2.http.GET

/** The contributions service: each contributor once, with their contributions to the app's repositories. */
interface UniqueContributionsApi {
    @GET("contributors")
    suspend fun getContributors(): Response<UniqueContributionsResponseDto>
}
