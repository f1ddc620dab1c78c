package com.sysalin.tv.data.remote.api

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Real-Debrid's REST API (`https://api.real-debrid.com/rest/1.0/`); [auth] is "Bearer <API key>". */
interface RealDebridApi {
    /** Adds a magnet; the answer's `id` names the torrent. */
    @FormUrlEncoded
    @POST("torrents/addMagnet")
    suspend fun addMagnet(@Header("Authorization") auth: String, @Field("magnet") magnet: String): ResponseBody

    /** Chooses which files of the torrent [id] to fetch ("all", or file ids joined by commas). */
    @FormUrlEncoded
    @POST("torrents/selectFiles/{id}")
    suspend fun selectFiles(@Header("Authorization") auth: String, @Path("id") id: String, @Field("files") files: String): ResponseBody

    /** The torrent [id]: its files (id, path, bytes, selected) and, once ready, the selected files' links. */
    @GET("torrents/info/{id}")
    suspend fun getTorrentInfo(@Header("Authorization") auth: String, @Path("id") id: String): ResponseBody

    /** A hoster link made playable: the answer's `download` URL. */
    @FormUrlEncoded
    @POST("unrestrict/link")
    suspend fun unrestrictLink(@Header("Authorization") auth: String, @Field("link") link: String): ResponseBody
}
