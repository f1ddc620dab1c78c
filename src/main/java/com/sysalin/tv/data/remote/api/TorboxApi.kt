package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.TorboxDeviceAuthorizationDto
import com.sysalin.tv.data.remote.dto.TorboxDeviceTokenDto
import com.sysalin.tv.data.remote.dto.TorboxResponseDto
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * TorBox's API (`https://api.torbox.app/v1/api/`): every answer is `{success, detail, data}`, read
 * as JSON by the callers (the device sign-in's through [TorboxResponseDto]); [auth] is "Bearer <API key>".
 */
interface TorboxApi {
    /** The account of the key; 401 for a key TorBox does not know. */
    @GET("user/me")
    suspend fun getUser(@Header("Authorization") auth: String): ResponseBody

    /** Starts a sign-in on another device for [app]: `data` is the code to enter at its page. */
    @GET("user/auth/device/start")
    suspend fun startDeviceAuthorization(@Query("app") app: String): TorboxResponseDto<TorboxDeviceAuthorizationDto>

    /** The token of [body]'s `device_code` once the user approved it; HTTP 400 while it waits. */
    @POST("user/auth/device/token")
    suspend fun getDeviceToken(@Body body: Map<String, String>): TorboxResponseDto<TorboxDeviceTokenDto>

    /** Of [hashes] (comma-separated), the ones TorBox holds ready: `data` lists them. */
    @GET("torrents/checkcached")
    suspend fun checkCached(
        @Header("Authorization") auth: String,
        @Query("hash") hashes: String,
        @Query("format") format: String = "list",
    ): ResponseBody

    /** Adds a torrent to the account; `data` is a [com.sysalin.tv.data.remote.dto.TorboxCreateTorrentDataDto]. */
    @FormUrlEncoded
    @POST("torrents/createtorrent")
    suspend fun createTorrent(@Header("Authorization") auth: String, @Field("magnet") magnet: String): ResponseBody

    /** The account's torrents with their files, or the one of [id]. */
    @GET("torrents/mylist")
    suspend fun getTorrents(@Header("Authorization") auth: String, @Query("id") id: Int? = null): ResponseBody

    /** A download link (`data`) for one file of a torrent of the account. */
    @GET("torrents/requestdl")
    suspend fun requestDownload(
        @Query("token") token: String,
        @Query("torrent_id") torrentId: Int,
        @Query("file_id") fileId: Int,
    ): ResponseBody
}
