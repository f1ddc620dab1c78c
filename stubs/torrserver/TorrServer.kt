// Stand-in for TorrServer, the torrent engine's local server (the real one is a native GPL-3.0 binary the app
// does not bundle): serves the torrents of torrents.json on 127.0.0.1 as TorrServer's HTTP API does (/echo,
// /stream with stat, preload or play, /settings to get or set the engine's settings). Each file is a generated tone;
// its "download" is the bytes served so far (its state "Torrent preload" until the preload is served, then
// "Torrent working"), its upload none while the settings disable upload.
package torrserver

import addonserver.AddonServer.send
import addonserver.AddonServer.sendMedia
import addonserver.AddonServer.toneWav
import addonserver.StandInServer
import addonserver.readStandInData
import addonserver.serveOnLoopback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

private const val JSON_TYPE = "application/json; charset=utf-8"

/** What the server preloads of a file before it plays (at most the file). */
private const val PRELOAD_BYTES = 64 * 1024

private val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

object TorrServer {
    const val DEFAULT_DATA = "stubs/torrserver/torrents.json"

    class Running internal constructor(private val server: StandInServer, private val requested: Set<String>) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"
        /** The info hashes asked for so far. */
        fun requestedHashes(): Set<String> = requested.toSet()
        fun stop() = server.stop()
    }

    /** Serves [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    @Suppress("UNCHECKED_CAST")
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, TorrServer::class.java) ?: error("torrent data not found: $dataFile")
        val torrents = (jsonAdapter.fromJson(text) as Map<String, Any?>).filterKeys { !it.startsWith("_") }
            .mapKeys { it.key.lowercase() }.mapValues { it.value as Map<String, Any?> }
        val media = toneWav(30)
        val served = ConcurrentHashMap<String, AtomicLong>()
        val requested = ConcurrentHashMap.newKeySet<String>()
        val sets = ConcurrentHashMap<String, Any>(mapOf("CacheSize" to 67_108_864L, "PreloadCache" to 50L, "DisableUpload" to false))
        val server = serveOnLoopback(port, "torrserver", onError = { ex, t ->
            send(ex, 500, "text/plain", t.javaClass.simpleName.toByteArray())
        }) { ex ->
            val params = ex.requestURI.rawQuery.orEmpty().split('&').associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val hash = params["link"]?.substringAfter("btih:")?.substringBefore('&')?.lowercase()
            val torrent = hash?.let(torrents::get)
            val index = params["index"]?.toIntOrNull() ?: 0
            val files = (torrent?.get("files") as? List<*>).orEmpty()
            when {
                ex.requestURI.path == "/echo" -> send(ex, 200, "text/plain", "MatriX.standin".toByteArray())
                ex.requestURI.path == "/settings" && ex.requestMethod == "POST" -> {
                    val body = jsonAdapter.fromJson(ex.requestBody.readBytes().decodeToString()) as? Map<String, Any?>
                    when (body?.get("action")) {
                        "get" -> send(ex, 200, JSON_TYPE, jsonAdapter.toJson(sets.toMap()).toByteArray())
                        "set" -> {
                            (body["sets"] as? Map<String, Any?>)?.let { new -> sets.clear(); new.forEach { (k, v) -> if (v != null) sets[k] = v } }
                            send(ex, 200, JSON_TYPE, "{}".toByteArray())
                        }
                        else -> send(ex, 400, "text/plain", "action get or set".toByteArray())
                    }
                }
                !ex.requestURI.path.startsWith("/stream") -> send(ex, 404, "text/plain", "not found".toByteArray())
                torrent == null || index !in files.indices -> send(ex, 404, "text/plain", "torrent not found".toByteArray())
                else -> {
                    requested += hash
                    val loaded = served.getOrPut("$hash:$index") { AtomicLong() }
                    val preloadSize = minOf(PRELOAD_BYTES, media.size).toLong()
                    when {
                        "stat" in params -> {
                            val seeders = (torrent["seeders"] as Number).toInt()
                            send(ex, 200, JSON_TYPE, jsonAdapter.toJson(mapOf(
                                "hash" to hash, "name" to torrent["name"], "stat_string" to if (loaded.get() < preloadSize) "Torrent preload" else "Torrent working",
                                "download_speed" to if (loaded.get() < media.size) seeders * 262_144L else 0L, "upload_speed" to if (sets["DisableUpload"] == true) 0L else seeders * 16_384L,
                                "total_peers" to (torrent["peers"] as Number).toInt(), "connected_seeders" to seeders,
                                "preloaded_bytes" to minOf(loaded.get(), preloadSize), "preload_size" to preloadSize,
                                "loaded_size" to minOf(loaded.get(), media.size.toLong()), "torrent_size" to media.size.toLong()
                            )).toByteArray())
                        }
                        "preload" in params -> {
                            val part = media.copyOfRange(0, preloadSize.toInt())
                            send(ex, 200, "application/octet-stream", part)
                            loaded.updateAndGet { maxOf(it, part.size.toLong()) }
                        }
                        "play" in params -> {
                            sendMedia(ex, media)
                            loaded.set(media.size.toLong())
                        }
                        else -> send(ex, 400, "text/plain", "stat, preload or play".toByteArray())
                    }
                }
            }
        }
        return Running(server, requested)
    }
}

/** `TorrServer [port=8090] [dataFile]`: serves until killed; run the app with -Dtorrserver.baseUrl=<the printed URL>. */
fun main(args: Array<String>) {
    val running = TorrServer.start(args.getOrNull(0)?.toInt() ?: 8090, args.getOrNull(1) ?: TorrServer.DEFAULT_DATA)
    println("torrent engine: ${running.baseUrl}")
}
