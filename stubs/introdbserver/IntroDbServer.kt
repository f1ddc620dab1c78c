// Stand-in for IntroDB, the skip-segment service (the real one is outside this machine): answers
// GET /segments?imdb_id=&season=&episode= with the intro, recap and outro of an episode from its own
// data file introdb.json, on 127.0.0.1. The app reaches it through the system property `introdb.baseUrl`.
package introdbserver

import addonserver.AddonServer
import addonserver.serveOnLoopback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import java.io.File

object IntroDbServer {
    const val DEFAULT_DATA = "stubs/introdbserver/introdb.json"

    /** Serves the segments of [dataFile] on 127.0.0.1:[port] (0 = any free port); stop it with `stop(0)`. */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): HttpServer {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(type)
        @Suppress("UNCHECKED_CAST")
        val episodes = adapter.fromJson(File(dataFile).readText())!!["episodes"] as Map<String, Map<String, List<Double>>>
        return serveOnLoopback(port, null, path = "/segments") { ex ->
            val query = ex.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            val (id, season, episode) = listOf("imdb_id", "season", "episode").map { query[it].orEmpty() }
            // Each segment is [start, end] in seconds and how many submissions agree on it; a missing episode is a 404, as the service answers.
            val segments = episodes["$id:$season:$episode"]
            val body = segments?.let {
                adapter.toJson(
                    mapOf("imdb_id" to id, "season" to season.toInt(), "episode" to episode.toInt()) +
                        it.mapValues { (_, span) -> mapOf("start_sec" to span[0], "end_sec" to span[1], "submission_count" to span[2].toInt()) }
                )
            } ?: """{"error":"not found"}"""
            AddonServer.send(ex, if (segments != null) 200 else 404, "application/json", body.toByteArray())
        }.server
    }
}

/** `IntroDbServer [port=7600] [dataFile]`: serves until killed. */
fun main(args: Array<String>) {
    val server = IntroDbServer.start(args.getOrNull(0)?.toInt() ?: 7600, args.getOrNull(1) ?: IntroDbServer.DEFAULT_DATA)
    println("IntroDB: http://127.0.0.1:${server.address.port}/ (run the app with -Dintrodb.baseUrl=that URL)")
}
