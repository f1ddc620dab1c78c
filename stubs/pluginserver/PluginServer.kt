// Stand-in for a plugin (JS scraper) repository, outside this machine: serves on 127.0.0.1 the repository manifest of
// plugins.json (/manifest.json), its scrapers' JS files beside it (/<filename>), and the source list its own scraper
// looks titles up in (/sources/<mediaType>:<tmdbId>.json: each file's title, quality, size and URL on the add-on
// stand-in's media, /<addonKey>/media/<file>).
package pluginserver

import addonserver.AddonServer.send
import addonserver.StandInServer
import addonserver.serveOnLoopback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.File
import java.net.URLDecoder

private const val JSON_TYPE = "application/json; charset=utf-8"

private val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

object PluginServer {
    const val DEFAULT_DATA = "stubs/pluginserver/plugins.json"

    class Running internal constructor(private val server: StandInServer) {
        val port: Int get() = server.port
        val manifestUrl: String get() = "http://127.0.0.1:$port/manifest.json"
        fun stop() = server.stop()
    }

    /**
     * Serves [dataFile] and the scraper files beside it on 127.0.0.1:[port] (0 = any free port); the sources' media are
     * on the add-on stand-in's add-on at [addonBaseUrl] (e.g. `http://127.0.0.1:7000/streams`).
     */
    @Suppress("UNCHECKED_CAST")
    fun start(addonBaseUrl: String, port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val data = jsonAdapter.fromJson(File(dataFile).readText()) as Map<String, Any?>
        val sources = data["sources"] as Map<String, List<Map<String, Any?>>>
        val server = serveOnLoopback(port, "plugin-server", onError = { ex, t ->
            send(ex, 500, JSON_TYPE, """{"error":"${t.javaClass.simpleName}"}""".toByteArray())
        }) { ex ->
            val base = baseUrl
            val path = URLDecoder.decode(ex.requestURI.rawPath.trim('/'), "UTF-8")
            val scraper = File(File(dataFile).parentFile, path).takeIf { path.endsWith(".js") && '/' !in path && it.isFile }
            val files = sources[path.removePrefix("sources/").removeSuffix(".json")]?.takeIf { path.startsWith("sources/") }
            when {
                path == "manifest.json" -> send(ex, 200, JSON_TYPE, jsonAdapter.toJson(data["manifest"]).toByteArray())
                scraper != null -> send(ex, 200, "application/javascript; charset=utf-8", scraper.readText().replace("{base}", base).toByteArray())
                files != null -> send(ex, 200, JSON_TYPE, jsonAdapter.toJson(files.map { file ->
                    (file - "file") + ("url" to "${addonBaseUrl.trimEnd('/')}/media/${file["file"]}")
                }).toByteArray())
                else -> send(ex, 404, JSON_TYPE, """{"error":"not found"}""".toByteArray())
            }
        }
        return Running(server)
    }
}

/** `PluginServer [port=8600] [addonBaseUrl=http://127.0.0.1:7000/streams]`: prints the manifest URL and serves until killed. */
fun main(args: Array<String>) {
    val running = PluginServer.start(args.getOrNull(1) ?: "http://127.0.0.1:7000/streams", args.getOrNull(0)?.toInt() ?: 8600)
    println("Plugin repository: ${running.manifestUrl}")
}
