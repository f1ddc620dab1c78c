// Stand-in for the speed test's servers (Cloudflare's trace and fast.com, outside this machine): the
// trace the latency test times, fast.com's page, its script with the API token, the API naming the
// download targets, and the targets' bytes, all from speedtest.json on 127.0.0.1.
package speedtestserver

import addonserver.AddonServer.send
import addonserver.StandInServer
import addonserver.serveOnLoopback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

private val jsonAdapter: JsonAdapter<Map<String, Any?>> = Moshi.Builder().build()
    .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

object SpeedTestServer {
    const val DEFAULT_DATA = "stubs/speedtestserver/speedtest.json"

    class Running internal constructor(private val server: StandInServer, downloads: AtomicInteger) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The target downloads served so far. */
        val downloads = downloads

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val data = jsonAdapter.fromJson(File(dataFile).readText())!!
        val token = data["token"] as String
        val targets = (data["targets"] as Number).toInt()
        val targetBytes = (data["targetBytes"] as Number).toInt()
        val downloads = AtomicInteger(0)
        val server = serveOnLoopback(port, "speedtest-server", threads = 16) { ex ->
            val path = ex.requestURI.path
            val query = ex.requestURI.rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            val base = baseUrl
            when {
                // The trace here has only ip, ts and colo lines, unlike Cloudflare's, which also
                // sends fields such as fl, h, visit_scheme, uag and loc.
                path == "/cdn-cgi/trace" ->
                    send(ex, 200, "text/plain", "ip=127.0.0.1\nts=${System.currentTimeMillis() / 1000.0}\ncolo=${data["colo"]}\n".toByteArray())
                path == "/" -> send(ex, 200, "text/html", """<html><script src="/app-$token.js"></script></html>""".toByteArray())
                path == "/app-$token.js" -> send(ex, 200, "application/javascript", """var c={token:"$token",urlCount:5};""".toByteArray())
                path == "/netflix/speedtest/v2" && query["token"] == token -> {
                    val count = minOf(targets, query["urlCount"]?.toIntOrNull() ?: targets)
                    // Each target here carries only a url, and the reply has no client object,
                    // unlike fast.com's API, whose targets also give name and location.
                    val urls = (0 until count).map { mapOf("url" to "$base/speedtest/$it") }
                    send(ex, 200, "application/json", jsonAdapter.toJson(mapOf("targets" to urls)).toByteArray())
                }
                path == "/netflix/speedtest/v2" -> send(ex, 403, "application/json", "{}".toByteArray())
                path.startsWith("/speedtest/") && path.removePrefix("/speedtest/").toIntOrNull() in 0 until targets -> {
                    downloads.incrementAndGet()
                    send(ex, 200, "application/octet-stream", ByteArray(targetBytes) { (it * 31).toByte() })
                }
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        }
        return Running(server, downloads)
    }
}

fun main(args: Array<String>) {
    val running = SpeedTestServer.start(args.getOrNull(0)?.toInt() ?: 7500, args.getOrNull(1) ?: SpeedTestServer.DEFAULT_DATA)
    println("Speed test stand-in: ${running.baseUrl} (run the app with -Dspeedtest.baseUrl=${running.baseUrl})")
}
