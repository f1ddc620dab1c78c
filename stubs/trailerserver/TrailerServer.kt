// Stand-in for the trailer extractor (the real one is outside this machine): answers
// GET /trailer?title=&year=&tmdbId=&type= with the trailer of a title of its own data file
// trailers.json (found by TMDB id, else by title and year), and serves the clip it names
// (/clip/<key>.wav: a generated tone of the trailer's length, byte ranges honoured), on 127.0.0.1.
// The app reaches it through the system property `trailer.baseUrl`.
package trailerserver

import addonserver.AddonServer
import addonserver.serveOnLoopback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.URLDecoder

object TrailerServer {
    const val DEFAULT_DATA = "stubs/trailerserver/trailers.json"

    /** Serves the trailers of [dataFile] on 127.0.0.1:[port] (0 = any free port); stop it with `stop(0)`. */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): HttpServer {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(type)
        @Suppress("UNCHECKED_CAST")
        val trailers = adapter.fromJson(File(dataFile).readText())!!["trailers"] as List<Map<String, Any?>>
        val byKey = trailers.associateBy { it["key"] as String }
        return serveOnLoopback(port, null) { ex ->
            val query = ex.requestURI.rawQuery.orEmpty().split('&')
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val path = ex.requestURI.path.trim('/')
            val clip = byKey[path.removePrefix("clip/").removeSuffix(".wav")]?.takeIf { path.startsWith("clip/") }
            if (clip != null) {
                AddonServer.sendMedia(ex, AddonServer.toneWav((clip["seconds"] as Double).toInt()))
                return@serveOnLoopback
            }
            val trailer = trailers.firstOrNull { it["tmdbId"] != null && it["tmdbId"] == query["tmdbId"] }
                ?: trailers.firstOrNull {
                    it["title"].toString().equals(query["title"], ignoreCase = true) && (query["year"] == null || it["year"] == query["year"])
                }
            val port = this.port
            val body = trailer?.takeIf { path == "trailer" }?.let { mapOf("videoUrl" to "http://127.0.0.1:$port/clip/${it["key"]}.wav") }
            AddonServer.send(ex, if (body != null) 200 else 404, "application/json", adapter.toJson(body ?: mapOf("error" to "no trailer")).toByteArray())
        }.server
    }
}

/** `TrailerServer [port=7900] [dataFile]`: serves until killed. */
fun main(args: Array<String>) {
    val server = TrailerServer.start(args.getOrNull(0)?.toInt() ?: 7900, args.getOrNull(1) ?: TrailerServer.DEFAULT_DATA)
    println("Trailers: http://127.0.0.1:${server.address.port}/ (run the app with -Dtrailer.baseUrl=that URL)")
}
