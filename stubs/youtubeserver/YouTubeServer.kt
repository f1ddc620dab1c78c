// Stand-in for YouTube's watch pages (the real site is outside this machine), as the app's in-app
// trailer extractor reads them: GET /watch_config gives the watch config's key (it changes every
// configLifetimeSeconds of its data file youtube.json), GET /watch?v=<id>&key=<key> a video's player
// response with its formats computed from the data file (403 for a stale key), and GET
// /media/<id>/<n>.<container> the format's media, a generated tone of the video's length (byte
// ranges honoured; a URL still carrying its "n" parameter is refused, as the app does not decipher
// it), on 127.0.0.1. The app reaches it through the system property `youtube.baseUrl`.
package youtubeserver

import addonserver.AddonServer
import addonserver.StandInServer
import addonserver.readStandInData
import addonserver.serveOnLoopback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder

object YouTubeServer {
    const val DEFAULT_DATA = "stubs/youtubeserver/youtube.json"

    /** Serves the videos of [dataFile] on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): StandInServer {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(type)
        val data = adapter.fromJson(
            readStandInData(dataFile, YouTubeServer::class.java, "youtube.json")
                ?: error("YouTube data not found: $dataFile (working directory ${File("").absolutePath})")
        )!!
        val lifetime = (data["configLifetimeSeconds"] as Double).toLong()
        @Suppress("UNCHECKED_CAST")
        val videos = (data["videos"] as List<Map<String, Any?>>).associateBy { it["id"] as String }
        fun currentKey() = "wc-${System.currentTimeMillis() / 1000 / lifetime}"
        fun json(ex: HttpExchange, code: Int, body: Map<String, Any?>) =
            AddonServer.send(ex, code, "application/json", adapter.toJson(body).toByteArray())
        return serveOnLoopback(port, "youtube-server") { ex ->
            val base = baseUrl
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val path = ex.requestURI.path.trim('/').split('/')
            val video = videos[if (path[0] == "media") path.getOrNull(1) else query["v"]]
            @Suppress("UNCHECKED_CAST")
            val formats = (video?.get("formats") as? List<Map<String, Any?>>).orEmpty()
            when {
                path == listOf("watch_config") -> json(ex, 200, mapOf("key" to currentKey()))
                path == listOf("watch") && query["key"] != currentKey() -> json(ex, 403, mapOf("error" to "stale watch config"))
                path == listOf("watch") && video != null -> json(ex, 200, mapOf(
                    "videoId" to video["id"],
                    "title" to video["title"],
                    "lengthSeconds" to video["seconds"],
                    "formats" to formats.mapIndexed { index, format ->
                        val hasAudio = format["audio"] != null
                        // A format marked "n" gets a URL with its "n" parameter, which the media path refuses.
                        val n = if (format["n"] == true) "?n=${video["id"]}-$index" else ""
                        mapOf(
                            "url" to "$base/media/${video["id"]}/$index.${format["container"]}$n",
                            "container" to format["container"],
                            "height" to format["height"],
                            "bitrate" to format["bitrate"],
                            "hasAudio" to hasAudio,
                            "defaultAudioTrack" to if (hasAudio) format["audio"] == "original" else null
                        ).filterValues { it != null }
                    }
                ))
                path.size == 3 && path[0] == "media" && path[2].substringBefore('.').toIntOrNull() in formats.indices ->
                    if (query.containsKey("n")) json(ex, 403, mapOf("error" to "n parameter not deciphered"))
                    else AddonServer.sendMedia(ex, AddonServer.toneWav((video!!["seconds"] as Double).toInt()))
                else -> json(ex, 404, mapOf("error" to "not found"))
            }
        }
    }
}

/** `YouTubeServer [port=8700] [dataFile]`: serves until killed. */
fun main(args: Array<String>) {
    val server = YouTubeServer.start(args.getOrNull(0)?.toInt() ?: 8700, args.getOrNull(1) ?: YouTubeServer.DEFAULT_DATA)
    println("YouTube: ${server.baseUrl} (run the app with -Dyoutube.baseUrl=that URL)")
}
