// Stand-in for the AioPlay server (https://aioplay.example, outside this machine): serves the accounts,
// catalogs, items and playback sessions of aioplay.json on 127.0.0.1 under /api/v1 (login, catalogs, meta, playback),
// and the media its sessions hand out (/vod/<id> and /live/<id>: a generated tone, a channel's a long one).
package aioplayserver

import addonserver.AddonServer.png
import addonserver.AddonServer.send
import addonserver.AddonServer.sendMedia
import addonserver.AddonServer.toneWav
import addonserver.StandInServer
import addonserver.readStandInData
import addonserver.serveOnLoopback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

private typealias Obj = Map<String, Any?>

private const val JSON_TYPE = "application/json; charset=utf-8"

private val jsonAdapter: JsonAdapter<Obj> = Moshi.Builder().build()
    .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

@Suppress("UNCHECKED_CAST")
private fun objs(value: Any?): List<Obj> = (value as? List<Obj>).orEmpty()

private fun strings(value: Any?): List<String> = (value as? List<*>).orEmpty().map { it.toString() }

object AioPlayServer {
    const val DEFAULT_DATA = "stubs/aioplayserver/aioplay.json"

    /** A playback session as the server keeps it. */
    class Session(val id: String, val username: String, val itemId: String) {
        val heartbeats = AtomicInteger(0)
        @Volatile var ended = false
        @Volatile var finished = false
    }

    class Running internal constructor(
        private val server: StandInServer,
        private val sessions: Map<String, Session>,
    ) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The sessions opened so far, oldest first, ended ones included. */
        fun sessions(): List<Session> = sessions.values.sortedBy { it.id.substringBefore('-').toLong() }

        fun stop() = server.stop()
    }

    /** Starts serving [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, AioPlayServer::class.java, "aioplay.json")
            ?: error("AioPlay data not found: $dataFile (working directory ${File("").absolutePath})")
        val data = Data(jsonAdapter.fromJson(text)!!)
        val sessions = ConcurrentHashMap<String, Session>()
        val api = Api(data, sessions)
        val server = serveOnLoopback(port, "aioplay-server", onError = { ex, t ->
            send(ex, 500, JSON_TYPE, jsonAdapter.toJson(mapOf("error" to t.javaClass.simpleName)).toByteArray())
        }) { ex -> api.handle(ex, baseUrl) }
        return Running(server, sessions)
    }

    /** The data file: accounts, the catalogs of each section, and the items (a series with its videos). */
    private class Data(raw: Obj) {
        val users: List<Obj> = objs(raw["users"])
        @Suppress("UNCHECKED_CAST")
        val sections: Map<String, List<Obj>> = (raw["sections"] as? Map<String, Any?>).orEmpty().mapValues { objs(it.value) }
        val items: Map<String, Obj> = objs(raw["items"]).associateBy { it["id"] as String }

        fun videos(series: Obj): List<Obj> {
            val id = series["id"] as String
            val episodes = (series["seasons"] as? List<*>).orEmpty().flatMapIndexed { s, titles ->
                strings(titles).mapIndexed { e, title ->
                    mapOf("id" to "$id:${s + 1}:${e + 1}", "title" to title, "season" to s + 1, "episode" to e + 1)
                }
            }
            val extras = strings(series["extras"]).mapIndexed { i, title -> mapOf("id" to "$id:extra:${i + 1}", "title" to title) }
            return episodes + extras
        }

        /** An item as the API shows it: its fields and image URLs on this server. */
        fun view(item: Obj, base: String): Obj {
            val id = item["id"] as String
            return (item - "seasons" - "extras") + mapOf(
                "poster" to "$base/img/$id.png", "background" to "$base/img/$id-bg.png", "logo" to "$base/img/$id-logo.png"
            )
        }
    }

    private class Api(private val data: Data, private val sessions: ConcurrentHashMap<String, Session>) {
        private val tokens = ConcurrentHashMap<String, Obj>()
        private val sessionCounter = AtomicInteger(0)

        fun handle(ex: HttpExchange, base: String) {
            val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val method = ex.requestMethod
            if (path.size == 2 && path[0] == "img" && path[1].endsWith(".png")) return send(ex, 200, "image/png", png(path[1]))
            if (path.size == 2 && path[0] in setOf("vod", "live")) return sendMedia(ex, toneWav(if (path[0] == "live") 600 else 30))
            if (path.take(2) != listOf("api", "v1")) return error(ex, 404, "Not found")
            val route = path.drop(2)
            if (method == "POST" && route == listOf("auth", "login")) return login(ex)
            val user = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
                ?: return error(ex, 401, "Your session has ended. Sign in again.")
            when {
                method == "GET" && route == listOf("catalogs") -> {
                    val section = query(ex)["section"].orEmpty()
                    val catalogs = data.sections[section] ?: return error(ex, 404, "No section $section")
                    json(ex, 200, mapOf("catalogs" to catalogs.map { mapOf("id" to it["id"], "name" to it["name"]) }))
                }
                method == "GET" && route.size == 3 && route[0] == "catalogs" && route[2] == "items" -> {
                    val catalog = data.sections.values.flatten().find { it["id"] == route[1] } ?: return error(ex, 404, "No catalog ${route[1]}")
                    val items = strings(catalog["items"]).mapNotNull { data.items[it] }.map { data.view(it, base) }
                    json(ex, 200, mapOf("items" to items))
                }
                method == "GET" && route.size == 3 && route[0] == "meta" -> {
                    val item = data.items[route[2]]?.takeIf { it["type"] == route[1] } ?: return error(ex, 404, "Not found")
                    val videos = if (item["type"] == "series") data.videos(item) else emptyList()
                    json(ex, 200, mapOf("meta" to data.view(item, base) + ("videos" to videos)))
                }
                method == "POST" && route == listOf("playback") -> startPlayback(ex, user, base)
                method == "POST" && route.size == 3 && route[0] == "playback" && route[2] in setOf("heartbeat", "finish") -> {
                    val session = sessions[route[1]]?.takeIf { it.username == user["username"] && !it.ended }
                        ?: return error(ex, 404, "This playback session has ended.")
                    if (route[2] == "heartbeat") {
                        session.heartbeats.incrementAndGet()
                    } else {
                        session.ended = true
                        session.finished = true
                    }
                    json(ex, 200, mapOf("session_id" to session.id, "ok" to true))
                }
                else -> error(ex, 404, "Not found")
            }
        }

        /** Users of the data file; the role is "user" unless the file names one. */
        private fun login(ex: HttpExchange) {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).let { runCatching { jsonAdapter.fromJson(it) }.getOrNull() }.orEmpty()
            val user = data.users.find { it["username"] == body["username"] && it["password"] == body["password"] }
                ?: return error(ex, 401, "Wrong username or password.")
            val token = UUID.randomUUID().toString()
            tokens[token] = user
            json(ex, 200, mapOf(
                "token" to token, "username" to user["username"], "display_name" to user["display_name"],
                "role" to (user["role"] ?: "user")
            ))
        }

        /** Opens a session for a channel (a live stream), a movie or a series' video (a progressive file); past the account's stream limit the oldest one ends. */
        private fun startPlayback(ex: HttpExchange, user: Obj, base: String) {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8).let { runCatching { jsonAdapter.fromJson(it) }.getOrNull() }.orEmpty()
            val id = body["id"] as? String ?: return error(ex, 400, "Missing id")
            val playable = when (body["type"]) {
                "series" -> data.items.values.filter { it["type"] == "series" }.flatMap { data.videos(it) }.any { it["id"] == id }
                else -> data.items[id]?.let { it["type"] == body["type"] } == true
            }
            if (!playable) return error(ex, 404, "Nothing to play for $id")
            val username = user["username"] as String
            val limit = (user["max_streams"] as? Number)?.toInt() ?: 1
            synchronized(sessions) {
                val active = sessions.values.filter { it.username == username && !it.ended }.sortedBy { it.id.substringBefore('-').toLong() }
                active.take((active.size - limit + 1).coerceAtLeast(0)).forEach { it.ended = true }
                val session = Session("${sessionCounter.incrementAndGet()}-${UUID.randomUUID()}", username, id)
                sessions[session.id] = session
                json(ex, 200, mapOf(
                    "session_id" to session.id,
                    "kind" to if (body["type"] == "tv") "live" else "progressive",
                    "url" to if (body["type"] == "tv") "$base/live/$id.wav" else "$base/vod/$id.wav",
                    "headers" to mapOf("X-AioPlay-Session" to session.id)
                ))
            }
        }

        private fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        private fun error(ex: HttpExchange, code: Int, message: String) = json(ex, code, mapOf("error" to message))

        private fun json(ex: HttpExchange, code: Int, body: Obj) = send(ex, code, JSON_TYPE, jsonAdapter.toJson(body).toByteArray())
    }
}

/** `AioPlayServer [port=7100] [dataFile]`: prints the base URL to point the app at and serves until killed. */
fun main(args: Array<String>) {
    val running = AioPlayServer.start(args.getOrNull(0)?.toInt() ?: 7100, args.getOrNull(1) ?: AioPlayServer.DEFAULT_DATA)
    println("AioPlay stand-in: ${running.baseUrl} (run the app with -Daioplay.baseUrl=${running.baseUrl}); accounts in ${AioPlayServer.DEFAULT_DATA}")
}
