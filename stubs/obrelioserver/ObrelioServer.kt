// Stand-in for the Obrelio seek-preview service (the real one is outside this machine): checks API
// keys against its own data file obrelio.json and makes each title's thumbnail track from it, on
// 127.0.0.1: GET /v1/keys/validate, /v1/sprites?imdb_id=[&season=&episode=], the track's VTT
// (/v1/vtt/<id>.vtt) and its sprite sheet (/v1/sheet/<id>.png, one tile a cue). The app reaches it
// through the system property `obrelio.baseUrl`.
package obrelioserver

import addonserver.AddonServer
import addonserver.serveOnLoopback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import java.io.File

/** The size of one thumbnail tile of a sheet. */
private const val TILE_W = 16
private const val TILE_H = 9

object ObrelioServer {
    const val DEFAULT_DATA = "stubs/obrelioserver/obrelio.json"

    /** Serves the previews of [dataFile] on 127.0.0.1:[port] (0 = any free port); stop it with `stop(0)`. */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): HttpServer {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(type)
        val data = adapter.fromJson(File(dataFile).readText())!!
        @Suppress("UNCHECKED_CAST")
        val keys = data["keys"] as List<String>
        // A title's (or an episode's, "<id>:<season>:<episode>") length and thumbnail interval, in seconds.
        @Suppress("UNCHECKED_CAST")
        val titles = (data["titles"] as Map<String, Map<String, Double>>).mapValues { (_, t) -> t.getValue("duration") to t.getValue("interval") }
        return serveOnLoopback(port, null, path = "/v1/") { ex ->
            val query = ex.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            val path = ex.requestURI.path.removePrefix("/v1/")
            val id = path.substringAfterLast('/').substringBeforeLast('.')
            val keyValid = ex.requestHeaders.getFirst("X-Api-Key") in keys
            fun json(code: Int, body: Map<String, Any?>) = AddonServer.send(ex, code, "application/json", adapter.toJson(body).toByteArray())
            when {
                path == "keys/validate" -> json(200, mapOf("valid" to keyValid))
                !path.startsWith("sheet/") && !keyValid -> json(401, mapOf("error" to "invalid key"))
                path == "sprites" -> {
                    val title = listOfNotNull(query["imdb_id"], query["season"], query["episode"]).joinToString(":")
                    titles[title]?.let { (duration, _) ->
                        json(200, mapOf("vtt_url" to "vtt/$title.vtt", "scale" to 1.0, "source_duration_ms" to (duration * 1000).toLong()))
                    } ?: json(404, mapOf("error" to "no previews"))
                }
                path.startsWith("vtt/") && id in titles -> {
                    val (duration, interval) = titles.getValue(id)
                    val vtt = StringBuilder("WEBVTT\n")
                    generateSequence(0.0) { it + interval }.takeWhile { it < duration }.forEachIndexed { i, start ->
                        vtt.append("\n${time(start)} --> ${time(minOf(start + interval, duration))}\n../sheet/$id.png#xywh=${i * TILE_W},0,$TILE_W,$TILE_H\n")
                    }
                    AddonServer.send(ex, 200, "text/vtt", vtt.toString().toByteArray())
                }
                path.startsWith("sheet/") && id in titles -> {
                    val (duration, interval) = titles.getValue(id)
                    val tiles = Math.ceil(duration / interval).toInt()
                    AddonServer.send(ex, 200, "image/png", AddonServer.png(id, TILE_W * tiles, TILE_H))
                }
                else -> json(404, mapOf("error" to "not found"))
            }
        }.server
    }

    private fun time(seconds: Double): String {
        val ms = (seconds * 1000).toLong()
        return "%02d:%02d:%02d.%03d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000)
    }
}

/** `ObrelioServer [port=7700] [dataFile]`: serves until killed. */
fun main(args: Array<String>) {
    val server = ObrelioServer.start(args.getOrNull(0)?.toInt() ?: 7700, args.getOrNull(1) ?: ObrelioServer.DEFAULT_DATA)
    println("Obrelio: http://127.0.0.1:${server.address.port}/ (run the app with -Dobrelio.baseUrl=that URL)")
}
