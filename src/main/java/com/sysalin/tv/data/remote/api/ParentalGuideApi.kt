package com.sysalin.tv.data.remote.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** IMDb's parents guide of a title (imdbapi.dev's form): its categories with the severity votes. */
interface ParentalGuideApi {
    @GET("titles/{titleId}/parentsGuide")
    suspend fun getParentsGuide(@Path("titleId") titleId: String): Response<ImdbApiParentsGuideResponse>
}
