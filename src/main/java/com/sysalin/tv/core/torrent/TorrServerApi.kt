package com.sysalin.tv.core.torrent

import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** A torrent's state as TorrServer reports it (its `stat` answer). */
data class TorrServerStat(
    val downloadSpeed: Long,
    val uploadSpeed: Long,
    val totalPeers: Int,
    val connectedSeeders: Int,
    val preloadedBytes: Long,
    val preloadSize: Long,
    val loadedSize: Long,
    val torrentSize: Long,
)

/** TorrServer's HTTP API on the local server: `/echo`, `/stream` with `stat`, `preload` or `play`, and `/settings`. */
@Singleton
class TorrServerApi @Inject constructor(
    private val binary: TorrServerBinary,
) {
    internal val http: OkHttpClient = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()

    /** The server's version; throws when it does not answer. */
    suspend fun echo(): String = get("${binary.baseUrl()}/echo")

    /** The URL that plays file [index] of the torrent [infoHash] ([name] only names it for players). */
    fun playUrl(infoHash: String, index: Int, name: String): String =
        "${binary.baseUrl()}/stream/${URLEncoder.encode(name, "UTF-8")}?link=$infoHash&index=$index&play"

    /** The URL whose body is the preload of the file: reading it makes the server fetch the start of the file. */
    fun preloadUrl(infoHash: String, index: Int): String = "${binary.baseUrl()}/stream?link=$infoHash&index=$index&preload"

    suspend fun stat(infoHash: String, index: Int): TorrServerStat {
        val json = JSONObject(get("${binary.baseUrl()}/stream?link=$infoHash&index=$index&stat"))
        return TorrServerStat(
            downloadSpeed = json.optLong("download_speed"),
            uploadSpeed = json.optLong("upload_speed"),
            totalPeers = json.optInt("total_peers"),
            connectedSeeders = json.optInt("connected_seeders"),
            preloadedBytes = json.optLong("preloaded_bytes"),
            preloadSize = json.optLong("preload_size"),
            loadedSize = json.optLong("loaded_size"),
            torrentSize = json.optLong("torrent_size"),
        )
    }

    /** Lets the engine upload to its peers or not (its DisableUpload setting), keeping its other settings. */
    suspend fun setUploadEnabled(enabled: Boolean) {
        val sets = JSONObject(post(JSONObject().put("action", "get")))
        post(JSONObject().put("action", "set").put("sets", sets.put("DisableUpload", !enabled)))
    }

    private suspend fun post(body: JSONObject): String =
        call(Request.Builder().url("${binary.baseUrl()}/settings").post(body.toString().toRequestBody("application/json".toMediaType())).build())

    private suspend fun get(url: String): String = call(Request.Builder().url(url).build())

    private suspend fun call(request: Request): String = withContext(Dispatchers.IO) {
        http.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("TorrServer HTTP ${response.code}")
            response.body.string()
        }
    }
}
