// The start-up the stand-ins in stubs/ share: reading their data file and serving their handler on 127.0.0.1.
package addonserver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The text of [dataFile]: a file path, else a class-path resource (else [owner]'s resource [fallback]); null if none is there. */
fun readStandInData(dataFile: String, owner: Class<*>, fallback: String? = null): String? =
    File(dataFile).takeIf { it.isFile }?.readText()
        ?: (owner.getResourceAsStream("/$dataFile") ?: fallback?.let(owner::getResourceAsStream))
            ?.use { it.readBytes().toString(Charsets.UTF_8) }

/** A stand-in's server on 127.0.0.1 and the pool its handler runs on (none: the server's own thread). */
class StandInServer internal constructor(val server: HttpServer, private val pool: ExecutorService?) {
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"
    fun stop() {
        server.stop(0)
        pool?.shutdownNow()
    }
}

/**
 * Serves [handle] under [path] on 127.0.0.1:[port] (0 = any free port), on [threads] daemon threads named [threadName]
 * (null: on the server's own thread). A throw answers what [onError] sends; each exchange is closed.
 */
fun serveOnLoopback(
    port: Int,
    threadName: String?,
    threads: Int = 4,
    path: String = "/",
    onError: (HttpExchange, Throwable) -> Unit = { _, _ -> },
    handle: StandInServer.(HttpExchange) -> Unit,
): StandInServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val pool = threadName?.let { name -> Executors.newFixedThreadPool(threads) { r -> Thread(r, name).apply { isDaemon = true } } }
    server.executor = pool
    val standIn = StandInServer(server, pool)
    server.createContext(path) { ex ->
        try {
            standIn.handle(ex)
        } catch (t: Throwable) {
            runCatching { onError(ex, t) }
        } finally {
            ex.close()
        }
    }
    server.start()
    return standIn
}

const val JSON_TYPE = "application/json; charset=utf-8"

/** Any JSON value, as maps, lists, strings, numbers and booleans. */
val anyJson: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

@Suppress("UNCHECKED_CAST")
fun objs(value: Any?): List<Map<String, Any?>> = (value as? List<Map<String, Any?>>).orEmpty()

fun int(value: Any?): Int? = (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull()

fun iso(ms: Long): String = Instant.ofEpochMilli(ms).toString()

/**
 * Starts the stand-in [name] ("Trakt"): its JSON [dataFile] (else [owner]'s resource "trakt.json") makes the [api] that
 * [handle] serves on 127.0.0.1:[port] (threads "trakt-server"); a throw answers 500 with its text. [running] gets both.
 */
fun <A, R> startJsonStandIn(
    port: Int,
    dataFile: String,
    owner: Class<*>,
    name: String,
    api: (Map<String, Any?>) -> A,
    running: (StandInServer, A) -> R,
    handle: StandInServer.(A, HttpExchange) -> Unit,
): R {
    val text = readStandInData(dataFile, owner, "${name.lowercase()}.json")
        ?: error("$name data not found: $dataFile (working directory ${File("").absolutePath})")
    @Suppress("UNCHECKED_CAST")
    val data = api(anyJson.fromJson(text) as Map<String, Any?>)
    val server = serveOnLoopback(port, "${name.lowercase()}-server", onError = { ex, t ->
        AddonServer.send(ex, 500, JSON_TYPE, anyJson.toJson(mapOf("error" to t.toString())).toByteArray())
    }) { ex -> handle(data, ex) }
    return running(server, data)
}
