// Stand-in for the parents-guide service (IMDb's guide as imdbapi.dev serves it; the real one is
// outside this machine): answers GET /titles/<imdb id>/parentsGuide with each category's severity
// votes from its own data file parentalguide.json, on 127.0.0.1. The app reaches it through the
// system property `parentalGuide.baseUrl`.
package parentalguideserver

import addonserver.AddonServer
import addonserver.serveOnLoopback
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import java.io.File

object ParentalGuideServer {
    const val DEFAULT_DATA = "stubs/parentalguideserver/parentalguide.json"

    /** Serves the guides of [dataFile] on 127.0.0.1:[port] (0 = any free port); stop it with `stop(0)`. */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): HttpServer {
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(type)
        @Suppress("UNCHECKED_CAST")
        val titles = adapter.fromJson(File(dataFile).readText())!!["titles"] as Map<String, Map<String, Map<String, Double>>>
        return serveOnLoopback(port, null, path = "/titles/") { ex ->
            val parts = ex.requestURI.path.trim('/').split('/')
            val guide = titles[parts.getOrNull(1)]?.takeIf { parts.size == 3 && parts[2] == "parentsGuide" }
            // A category's votes by severity level become its severity breakdowns.
            val body = guide?.let {
                adapter.toJson(mapOf("parentsGuide" to it.map { (category, votes) ->
                    mapOf("category" to category, "severityBreakdowns" to votes.map { (level, count) ->
                        mapOf("severityLevel" to level, "voteCount" to count.toInt())
                    })
                }))
            } ?: """{"message":"title not found"}"""
            AddonServer.send(ex, if (guide != null) 200 else 404, "application/json", body.toByteArray())
        }.server
    }
}

/** `ParentalGuideServer [port=7800] [dataFile]`: serves until killed. */
fun main(args: Array<String>) {
    val server = ParentalGuideServer.start(args.getOrNull(0)?.toInt() ?: 7800, args.getOrNull(1) ?: ParentalGuideServer.DEFAULT_DATA)
    println("Parents guide: http://127.0.0.1:${server.address.port}/ (run the app with -DparentalGuide.baseUrl=that URL)")
}
