// Stand-in for the app's credits services (outside this machine): the supporters API (/api/supporters, on the
// app's host) and the contributions service (/contributors: each contributor once, their contributions per
// repository and in all), serving credits.json on 127.0.0.1 with the pages they link (/donate, /profiles/<name>).
package creditsserver

import addonserver.AddonServer.send
import addonserver.StandInServer
import addonserver.readStandInData
import addonserver.serveOnLoopback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.net.URLDecoder
import java.net.URLEncoder

private const val JSON_TYPE = "application/json; charset=utf-8"

private val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

object CreditsServer {
    const val DEFAULT_DATA = "stubs/creditsserver/credits.json"

    class Running internal constructor(private val server: StandInServer) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"
        fun stop() = server.stop()
    }

    /** Serves [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    @Suppress("UNCHECKED_CAST")
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, CreditsServer::class.java) ?: error("credits data not found: $dataFile")
        val data = jsonAdapter.fromJson(text) as Map<String, Any?>
        val supporters = data["supporters"] as List<Map<String, Any?>>
        val contributors = data["contributors"] as List<Map<String, Any?>>
        val server = serveOnLoopback(port, "credits-server", onError = { ex, t ->
            send(ex, 500, "text/plain", t.javaClass.simpleName.toByteArray())
        }) { ex ->
            val base = baseUrl
            val path = ex.requestURI.rawPath
            fun page(title: String) = send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>$title</h1></body></html>".toByteArray())
            when {
                path == "/api/supporters" -> send(ex, 200, JSON_TYPE, jsonAdapter.toJson(
                    mapOf("donations_url" to "$base/donate", "supporters" to supporters)
                ).toByteArray())
                path == "/contributors" -> send(ex, 200, JSON_TYPE, jsonAdapter.toJson(mapOf("contributors" to contributors.map { c ->
                    val counts = listOf("mobile", "tv", "web").associateWith { (c[it] as? Number)?.toInt() ?: 0 }
                    val name = c["name"] as String
                    val profile = if (c["profile"] == false) null else "$base/profiles/${URLEncoder.encode(name, "UTF-8")}"
                    mapOf("name" to name, "profile" to profile, "total" to counts.values.sum()) + counts
                })).toByteArray())
                path == "/donate" -> page("Donate")
                path.startsWith("/profiles/") &&
                    contributors.any { it["name"] == URLDecoder.decode(path.removePrefix("/profiles/"), "UTF-8") } ->
                    page(URLDecoder.decode(path.removePrefix("/profiles/"), "UTF-8"))
                else -> send(ex, 404, JSON_TYPE, "{\"message\":\"Not Found\"}".toByteArray())
            }
        }
        return Running(server)
    }
}

/**
 * `CreditsServer [port=8200] [dataFile]`: serves until killed; run the app with
 * -Dsupporters.baseUrl=<the printed URL> -Dcontributions.baseUrl=<the printed URL>.
 */
fun main(args: Array<String>) {
    val running = CreditsServer.start(args.getOrNull(0)?.toInt() ?: 8200, args.getOrNull(1) ?: CreditsServer.DEFAULT_DATA)
    println("credits server: ${running.baseUrl}")
}
