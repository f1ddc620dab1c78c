// Stand-in for the speed test's servers (Cloudflare's trace and fast.com, outside this machine): the
// trace the latency test times, fast.com's page, its script with the API token, the API naming the
// download targets, and the targets' bytes, all from speedtest.json on 127.0.0.1.
package speedtestserver

import addonserver.AddonServer.send
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

private val jsonAdapter: JsonAdapter<Map<String, Any?>> = Moshi.Builder().build()
    .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

object SpeedTestServer {
    const val DEFAULT_DATA = "stubs/speedtestserver/speedtest.json"

    class Running internal constructor(private val server: HttpServer, private val pool: ExecutorService) {
        val port: Int get() = server.address.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The target downloads served so far. */
        val downloads = AtomicInteger(0)

        fun stop() {
            server.stop(0)
            pool.shutdownNow()
        }
    }

    /** Starts serving [dataFile] on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val data = jsonAdapter.fromJson(File(dataFile).readText())!!
        val token = data["token"] as String
        val targets = (data["targets"] as Number).toInt()
        val targetBytes = (data["targetBytes"] as Number).toInt()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newFixedThreadPool(16) { r -> Thread(r, "speedtest-server").apply { isDaemon = true } }
        server.executor = pool
        val running = Running(server, pool)
        server.createContext("/") { ex ->
            try {
                val path = ex.requestURI.path
                val query = ex.requestURI.rawQuery.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
                val base = running.baseUrl
                when {
                    path == "/cdn-cgi/trace" ->
                        send(ex, 200, "text/plain", "ip=127.0.0.1\nts=${System.currentTimeMillis() / 1000.0}\ncolo=${data["colo"]}\n".toByteArray())
                    path == "/" -> send(ex, 200, "text/html", """<html><script src="/app-$token.js"></script></html>""".toByteArray())
                    path == "/app-$token.js" -> send(ex, 200, "application/javascript", """var c={token:"$token",urlCount:5};""".toByteArray())
                    path == "/netflix/speedtest/v2" && query["token"] == token -> {
                        val count = minOf(targets, query["urlCount"]?.toIntOrNull() ?: targets)
                        val urls = (0 until count).map { mapOf("url" to "$base/speedtest/$it") }
                        send(ex, 200, "application/json", jsonAdapter.toJson(mapOf("targets" to urls)).toByteArray())
                    }
                    path == "/netflix/speedtest/v2" -> send(ex, 403, "application/json", "{}".toByteArray())
                    path.startsWith("/speedtest/") && path.removePrefix("/speedtest/").toIntOrNull() in 0 until targets -> {
                        running.downloads.incrementAndGet()
                        send(ex, 200, "application/octet-stream", ByteArray(targetBytes) { (it * 31).toByte() })
                    }
                    else -> send(ex, 404, "text/plain", "not found".toByteArray())
                }
            } finally {
                ex.close()
            }
        }
        server.start()
        return running
    }
}

fun main(args: Array<String>) {
    val running = SpeedTestServer.start(args.getOrNull(0)?.toInt() ?: 7500, args.getOrNull(1) ?: SpeedTestServer.DEFAULT_DATA)
    println("Speed test stand-in: ${running.baseUrl} (run the app with -Dspeedtest.baseUrl=${running.baseUrl})")
}
