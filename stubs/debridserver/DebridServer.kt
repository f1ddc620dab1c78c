// Stand-in for the debrid services the app calls (TorBox, Real-Debrid, Premiumize; real ones are outside this
// machine): one server on 127.0.0.1 that answers each service's paths (TorBox /v1/api/, Real-Debrid /rest/1.0/,
// Premiumize /api/) for the accounts of debrid.json: key check, cache check, adding a cached torrent to the
// account's cloud, the account's cloud and file links, the files those links name (/dl/...: a generated tone, until the
// link's lifetime from debrid.json has passed), and TorBox's sign-in on another device (a code approved for an account at /torbox/link).
package debridserver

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
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private typealias Obj = Map<String, Any?>

private const val JSON_TYPE = "application/json; charset=utf-8"

private val jsonAdapter: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)

/** A TorBox device sign-in: the code the user enters, and the account key it was approved for. */
class DeviceSignIn(val deviceCode: String, val code: String, val expiresAt: Long) {
    @Volatile var approvedKey: String? = null
}

/** A torrent the services hold cached: its info hash, name and files (name, size). */
class CachedTorrent(val hash: String, val name: String, val files: List<Pair<String, Long>>)

object DebridServer {
    const val DEFAULT_DATA = "stubs/debridserver/debrid.json"

    class Running internal constructor(
        private val server: StandInServer,
        private val devices: MutableMap<String, DeviceSignIn>,
        private val clouds: Map<String, MutableList<String>>,
    ) {
        val port: Int get() = server.port
        val baseUrl: String get() = "http://127.0.0.1:$port"

        /** The TorBox sign-in codes handed out so far. */
        fun deviceCodes(): List<String> = devices.values.map { it.code }

        /** Approves the sign-in [code] for the TorBox account of [key], as the link page does; false for an unknown code or key. */
        fun approveDevice(code: String, key: String): Boolean = approveDeviceCode(devices, clouds, code, key)

        fun stop() = server.stop()
    }

    /** Serves [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    @Suppress("UNCHECKED_CAST")
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, DebridServer::class.java) ?: error("debrid data not found: $dataFile")
        val data = jsonAdapter.fromJson(text) as Obj
        // The cache is this fixed list from debrid.json, and every service and account sees the
        // same list. The real services each keep their own cache, which changes over time.
        val torrents = (data["torrents"] as List<Obj>).map { t ->
            CachedTorrent(
                (t["hash"] as String).lowercase(), t["name"] as String,
                (t["files"] as List<Obj>).map { it["name"] as String to (it["size"] as Number).toLong() }
            )
        }.associateBy { it.hash }
        // Each account: its key and the torrents in its cloud, by service.
        val clouds = ConcurrentHashMap<String, MutableList<String>>()
        val accounts = mutableMapOf<String, Obj>()
        val devices = ConcurrentHashMap<String, DeviceSignIn>()
        (data["accounts"] as Obj).forEach { (service, list) ->
            (list as List<Obj>).forEach { account ->
                clouds["$service:${account["key"]}"] = (account["cloud"] as? List<*>).orEmpty().map { it.toString().lowercase() }.toMutableList()
                accounts["$service:${account["key"]}"] = account
            }
        }
        val server = serveOnLoopback(port, "debrid-server", onError = { ex, t ->
            send(ex, 500, JSON_TYPE, """{"error":"${t.javaClass.simpleName}"}""".toByteArray())
        }) { ex -> Handler(ex, torrents, clouds, accounts, devices, baseUrl, (data["link_lifetime_seconds"] as Number).toLong()).handle() }
        return Running(server, devices, clouds)
    }

    private fun approveDeviceCode(devices: Map<String, DeviceSignIn>, clouds: Map<String, MutableList<String>>, code: String, key: String): Boolean {
        val device = devices.values.find { it.code == code.trim().uppercase() } ?: return false
        if ("torbox:${key.trim()}" !in clouds) return false
        device.approvedKey = key.trim()
        return true
    }

    private class Handler(
        val ex: HttpExchange,
        val torrents: Map<String, CachedTorrent>,
        val clouds: MutableMap<String, MutableList<String>>,
        val accounts: Map<String, Obj>,
        val devices: MutableMap<String, DeviceSignIn>,
        val base: String,
        val linkLifetimeSeconds: Long,
    ) {
        val path: String = ex.requestURI.rawPath
        val body: String = if (ex.requestMethod == "POST") ex.requestBody.readBytes().toString(Charsets.UTF_8) else ""
        val params: Map<String, List<String>> = (listOfNotNull(ex.requestURI.rawQuery) + listOf(body).filter { it.isNotEmpty() })
            .flatMap { it.split('&') }.filter { '=' in it }
            .groupBy({ dec(it.substringBefore('=')) }, { dec(it.substringAfter('=')) })

        fun param(name: String) = params[name]?.firstOrNull()
        fun dec(s: String): String = URLDecoder.decode(s, "UTF-8")
        fun json(code: Int, body: Any?) = send(ex, code, JSON_TYPE, jsonAdapter.toJson(body).toByteArray())
        fun bearer() = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
        fun hashOf(magnet: String?) = magnet?.substringAfter("btih:", "")?.substringBefore('&')?.lowercase().orEmpty()
        fun fileUrl(service: String, torrent: CachedTorrent, index: Int) =
            "$base/dl/$service/${torrent.hash}/$index/${URLEncoder.encode(torrent.files[index].first, "UTF-8")}" +
                "?expires=${Instant.now().epochSecond + linkLifetimeSeconds}"

        fun handle() = when {
            path.startsWith("/dl/") -> if ((param("expires")?.toLongOrNull() ?: 0) < Instant.now().epochSecond) {
                json(403, mapOf("error" to "link expired"))
            } else {
                // Every link gets the same generated tone from toneWav(30), whatever file or
                // service it names. The real services send the file's own bytes.
                sendMedia(ex, toneWav(30))
            }
            path == "/torbox/link" -> deviceLinkPage()
            path.startsWith("/v1/api/user/auth/device/") -> torboxDevice(path.removePrefix("/v1/api/user/auth/device/"))
            path.startsWith("/v1/api/") -> torbox(path.removePrefix("/v1/api/"))
            path.startsWith("/rest/1.0/") -> realDebrid(path.removePrefix("/rest/1.0/"))
            path.startsWith("/api/") -> premiumize(path.removePrefix("/api/"))
            else -> json(404, mapOf("error" to "not found"))
        }

        // TorBox: {success, detail, data}; a torrent's id is its index in the account's cloud.
        fun torbox(endpoint: String) {
            val token = if (endpoint == "torrents/requestdl") param("token").orEmpty() else bearer()
            val cloud = clouds["torbox:$token"] ?: return json(401, mapOf("success" to false, "error" to "BAD_TOKEN", "detail" to "Invalid API key."))
            fun ok(data: Any?) = json(200, mapOf("success" to true, "detail" to "", "data" to data))
            // created_at is made up from a fixed instant plus the id. TorBox reports the time the
            // torrent was actually added.
            fun torrent(id: Int): Obj = torrents.getValue(cloud[id]).let { t ->
                mapOf(
                    "id" to id, "hash" to t.hash, "name" to t.name, "created_at" to Instant.ofEpochSecond(1_700_000_000L + id).toString(),
                    "files" to t.files.mapIndexed { i, (name, size) -> mapOf("id" to i, "name" to name, "size" to size) }
                )
            }
            // user/me returns only email and plan, a small part of the profile that TorBox's
            // user/me gives.
            when (endpoint) {
                "user/me" -> accounts.getValue("torbox:$token").let { ok(mapOf("email" to it["email"], "plan" to (it["plan"] as Number).toInt())) }
                "torrents/checkcached" -> ok(param("hash").orEmpty().split(',').map { it.lowercase() }.mapNotNull(torrents::get)
                    .map { mapOf("hash" to it.hash, "name" to it.name, "size" to it.files.sumOf { f -> f.second }) })
                "torrents/createtorrent" -> {
                    val hash = hashOf(param("magnet"))
                    // A magnet that is not in the cache is refused here. TorBox would accept it
                    // and start downloading it.
                    if (hash !in torrents) return json(200, mapOf("success" to false, "error" to "DOWNLOAD_NOT_CACHED", "detail" to "Not cached."))
                    val id = synchronized(cloud) { cloud.indexOf(hash).takeIf { it >= 0 } ?: cloud.apply { add(hash) }.lastIndex }
                    ok(mapOf("torrent_id" to id, "hash" to hash, "auth_id" to token))
                }
                "torrents/mylist" -> param("id")?.toIntOrNull()?.let { id -> if (id in cloud.indices) ok(torrent(id)) else json(404, mapOf("success" to false)) }
                    ?: ok(cloud.indices.map(::torrent))
                "torrents/requestdl" -> {
                    val t = cloud.getOrNull(param("torrent_id")?.toIntOrNull() ?: -1)?.let(torrents::get)
                    val index = param("file_id")?.toIntOrNull() ?: -1
                    if (t == null || index !in t.files.indices) json(404, mapOf("success" to false)) else ok(fileUrl("torbox", t, index))
                }
                else -> json(404, mapOf("success" to false, "error" to "ENDPOINT_NOT_FOUND"))
            }
        }

        // TorBox's device sign-in: a code to approve at /torbox/link, then its account's key as the token.
        fun torboxDevice(step: String) {
            fun ok(data: Any?) = json(200, mapOf("success" to true, "detail" to "", "data" to data))
            when (step) {
                "start" -> {
                    val device = DeviceSignIn(
                        UUID.randomUUID().toString(), UUID.randomUUID().toString().take(6).uppercase(), System.currentTimeMillis() + 600_000L
                    )
                    devices[device.deviceCode] = device
                    ok(mapOf(
                        "device_code" to device.deviceCode, "code" to device.code, "verification_url" to "$base/torbox/link",
                        "friendly_verification_url" to "$base/torbox/link", "interval" to 1, "expires_at" to Instant.ofEpochMilli(device.expiresAt).toString()
                    ))
                }
                "token" -> {
                    val deviceCode = (runCatching { jsonAdapter.fromJson(body) }.getOrNull() as? Obj)?.get("device_code") as? String
                    val device = devices[deviceCode] ?: return json(404, mapOf("success" to false, "error" to "INVALID_DEVICE_CODE"))
                    val key = device.approvedKey
                    when {
                        key != null -> ok(mapOf("access_token" to key, "token_type" to "Bearer"))
                        device.expiresAt < System.currentTimeMillis() -> json(410, mapOf("success" to false, "error" to "EXPIRED"))
                        else -> json(400, mapOf("success" to false, "error" to "AUTHORIZATION_PENDING"))
                    }
                }
                else -> json(404, mapOf("success" to false, "error" to "ENDPOINT_NOT_FOUND"))
            }
        }

        /** The page a sign-in code leads to: the code and an account's key, then Approve. */
        fun deviceLinkPage() {
            val message = if (ex.requestMethod != "POST") "" else if (approveDeviceCode(devices, clouds, param("code").orEmpty(), param("key").orEmpty())) {
                "Approved. Return to your TV."
            } else {
                "Unknown code or key."
            }
            val html = "<html><body><h1>Link a device to TorBox</h1><p>$message</p><form method=\"post\" action=\"$base/torbox/link\">" +
                "Code <input name=\"code\"> API key <input name=\"key\"> <button>Approve</button></form></body></html>"
            send(ex, 200, "text/html; charset=utf-8", html.toByteArray())
        }

        // Real-Debrid: a torrent's id is "RD<index in the account's cloud>"; file ids start at 1.
        fun realDebrid(endpoint: String) {
            val cloud = clouds["realdebrid:${bearer()}"] ?: return json(401, mapOf("error" to "bad_token", "error_code" to 8))
            val selected = clouds.getOrPut("realdebrid-selected:${bearer()}") { mutableListOf() }
            fun torrentOf(id: String) = id.removePrefix("RD").toIntOrNull()?.let(cloud::getOrNull)?.let(torrents::get)
            when {
                endpoint == "torrents/addMagnet" -> {
                    val hash = hashOf(param("magnet"))
                    // Real-Debrid accepts magnets it has not cached and downloads them, but here
                    // an uncached hash gets a 503.
                    if (hash !in torrents) return json(503, mapOf("error" to "infringing_file"))
                    val id = synchronized(cloud) { cloud.indexOf(hash).takeIf { it >= 0 } ?: cloud.apply { add(hash) }.lastIndex }
                    json(201, mapOf("id" to "RD$id", "uri" to "$base/rest/1.0/torrents/info/RD$id"))
                }
                endpoint.startsWith("torrents/selectFiles/") -> {
                    val id = endpoint.substringAfterLast('/')
                    torrentOf(id) ?: return json(404, mapOf("error" to "unknown_ressource"))
                    synchronized(selected) { selected.removeAll { it.startsWith("$id:") }; param("files").orEmpty().split(',').forEach { selected.add("$id:$it") } }
                    send(ex, 204, JSON_TYPE, ByteArray(0))
                }
                endpoint.startsWith("torrents/info/") -> {
                    val id = endpoint.substringAfterLast('/')
                    val t = torrentOf(id) ?: return json(404, mapOf("error" to "unknown_ressource"))
                    val chosen = t.files.indices.filter { "$id:${it + 1}" in selected || "$id:all" in selected }
                    json(200, mapOf(
                        "id" to id, "hash" to t.hash, "filename" to t.name, "status" to if (chosen.isEmpty()) "waiting_files_selection" else "downloaded",
                        "files" to t.files.mapIndexed { i, (name, size) -> mapOf("id" to i + 1, "path" to "/$name", "bytes" to size, "selected" to if (i in chosen) 1 else 0) },
                        "links" to chosen.map { "$base/rd/link/${t.hash}/$it" }
                    ))
                }
                endpoint == "unrestrict/link" -> {
                    val parts = param("link").orEmpty().substringAfter("/rd/link/", "").split('/')
                    val t = torrents[parts.getOrNull(0)]
                    val index = parts.getOrNull(1)?.toIntOrNull() ?: -1
                    // The reply has only filename, filesize and download. Real-Debrid's unrestrict
                    // reply has more fields, such as mimeType and host.
                    if (t == null || index !in t.files.indices) json(404, mapOf("error" to "unknown_ressource"))
                    else json(200, mapOf("filename" to t.files[index].first, "filesize" to t.files[index].second, "download" to fileUrl("realdebrid", t, index)))
                }
                else -> json(404, mapOf("error" to "unknown_ressource"))
            }
        }

        // Premiumize: {status: "success" | "error", ...}; a cloud file's id is "<hash>-<index>".
        fun premiumize(endpoint: String) {
            val cloud = clouds["premiumize:${param("apikey")}"] ?: return json(200, mapOf("status" to "error", "message" to "Not logged in."))
            val account = accounts.getValue("premiumize:${param("apikey")}")
            // Every file is reported as video/x-matroska with the same fixed created_at, whatever
            // its name. Premiumize gives each file its own type and time.
            fun file(t: CachedTorrent, i: Int): Obj = mapOf(
                "id" to "${t.hash}-$i", "name" to t.files[i].first, "size" to t.files[i].second, "path" to "${t.name}/${t.files[i].first}",
                "created_at" to 1_700_000_000L, "mime_type" to "video/x-matroska", "link" to fileUrl("premiumize", t, i), "stream_link" to fileUrl("premiumize", t, i)
            )
            when (endpoint) {
                "account/info" -> json(200, mapOf("status" to "success", "customer_id" to account["customer_id"],
                    "premium_until" to Instant.parse(account["premium_until"] as String).epochSecond, "limit_used" to account["limit_used"]))
                "cache/check" -> {
                    val items = params["items[]"].orEmpty().map { torrents[it.lowercase()] }
                    json(200, mapOf("status" to "success", "response" to items.map { it != null },
                        "filename" to items.map { it?.name }, "filesize" to items.map { t -> t?.files?.sumOf { it.second } }))
                }
                "transfer/directdl" -> {
                    val t = torrents[hashOf(param("src"))] ?: return json(200, mapOf("status" to "error", "message" to "Not cached."))
                    json(200, mapOf("status" to "success", "content" to t.files.indices.map { file(t, it) }))
                }
                "item/listall" -> json(200, mapOf("status" to "success", "files" to cloud.mapNotNull(torrents::get).flatMap { t -> t.files.indices.map { file(t, it) } }))
                else -> json(200, mapOf("status" to "error", "message" to "Unknown endpoint."))
            }
        }
    }
}

/** `DebridServer [port=7200] [dataFile]`: serves until killed; run the app with -Ddebrid.baseUrl=<the printed URL>. */
fun main(args: Array<String>) {
    val running = DebridServer.start(args.getOrNull(0)?.toInt() ?: 7200, args.getOrNull(1) ?: DebridServer.DEFAULT_DATA)
    println("debrid services: ${running.baseUrl}")
}
