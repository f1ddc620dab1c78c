package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.PremiumizeAccountInfoDto
import com.sysalin.tv.data.remote.dto.PremiumizeCacheCheckDto
import com.sysalin.tv.data.remote.dto.PremiumizeItemListAllDto
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Premiumize's API (`https://www.premiumize.me/api/`): the API key goes as `apikey`; `status` says "success" or "error". */
interface PremiumizeApi {
    @GET("account/info")
    suspend fun getAccountInfo(@Query("apikey") apiKey: String): PremiumizeAccountInfoDto

    /** For each of [items] (info hashes), whether it is cached, in the same order. */
    @GET("cache/check")
    suspend fun checkCache(@Query("apikey") apiKey: String, @Query("items[]") items: List<String>): PremiumizeCacheCheckDto

    /** The files of a cached torrent ([src], a magnet): `content` lists each with its `link` and `stream_link`. */
    @FormUrlEncoded
    @POST("transfer/directdl")
    suspend fun directDownload(@Query("apikey") apiKey: String, @Field("src") src: String): ResponseBody

    /** Every file of the account's cloud. */
    @GET("item/listall")
    suspend fun listAllItems(@Query("apikey") apiKey: String): PremiumizeItemListAllDto
}
