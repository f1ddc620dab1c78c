// Stand-in for the Stremio-style add-on servers the app installs (real ones are outside this machine):
// serves the add-ons of addons.json on 127.0.0.1, each under /<addonKey>/ (manifest, catalog, meta, stream, subtitles),
// and the media its streams name (/<addonKey>/media/<file>: a generated 30 s tone, whatever the file's extension).
package addonserver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.time.LocalDate
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

private typealias Obj = Map<String, Any?>

private const val PAGE_SIZE = 10

private val jsonAdapter: JsonAdapter<Obj> = Moshi.Builder().build()
    .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

/** One add-on of the data file: its manifest and what it serves (metas; streams and subtitles by video id). */
@Suppress("UNCHECKED_CAST")
class Addon(val key: String, raw: Obj) {
    val metas: List<Obj> = objs(raw["metas"]).map(::fullMeta)
    val manifest: Obj = (raw["manifest"] as Obj).let { m ->
        m + ("catalogs" to objs(m["catalogs"]).map { cat ->
            val extra = objs(cat["extra"]).map { e ->
                val genres = metas.filter { it["type"] == cat["type"] }.flatMap { genres(it) }.distinct().sorted()
                mapOf("isRequired" to false) + e + (if (e["name"] == "genre" && e["options"] == null) mapOf("options" to genres) else emptyMap())
            }
            cat + mapOf("extra" to extra, "extraSupported" to extra.map { it["name"] })
        })
    }
    private val streams = raw["streams"] as? Map<String, List<Obj>> ?: emptyMap()
    private val subtitles = (raw["subtitles"] as? Map<String, List<Obj>> ?: emptyMap())
        .mapValues { (_, subs) -> subs.map { mapOf("url" to "{base}/file/${it["id"]}.srt") + it } }

    fun declares(resource: String) = (manifest["resources"] as? List<*>).orEmpty()
        .any { it == resource || (it as? Map<*, *>)?.get("name") == resource }

    /** The body for `/<resource>/<type>/<id>[/<extra>].json`, or null for a 404. */
    fun resource(name: String, type: String, id: String, extra: Map<String, String>): Obj? = when (name) {
        "catalog" -> catalog(type, id, extra)?.let { mapOf("metas" to it) }
        "meta" -> metas.find { it["id"] == id && it["type"] == type }?.let { mapOf("meta" to it) }
        "stream" -> mapOf("streams" to streams[id].orEmpty())
        "subtitles" -> mapOf("subtitles" to subtitles[id].orEmpty())
        else -> null
    }

    private fun catalog(type: String, id: String, given: Map<String, String>): List<Obj>? {
        val cat = objs(manifest["catalogs"]).find { it["type"] == type && it["id"] == id } ?: return null
        val declared = objs(cat["extra"])
        if (declared.any { it["isRequired"] == true && it["name"] !in given }) return null
        fun extra(name: String) = given[name]?.takeIf { declared.any { it["name"] == name } }
        val search = extra("search")?.trim()?.lowercase()
        val genre = extra("genre")
        val skip = extra("skip")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return metas.asSequence()
            .filter { it["type"] == type }
            .filter { search == null || (it["name"] as String).lowercase().contains(search) }
            .filter { genre == null || genre in genres(it) }
            .drop(skip).take(PAGE_SIZE).map { it - "videos" }.toList()
    }

    /** A tiny SRT for a subtitle entry of this add-on, or null. */
    fun srt(subtitleId: String): String? = subtitles.entries.firstNotNullOfOrNull { (videoId, subs) ->
        subs.find { it["id"] == subtitleId }?.let { sub ->
            "1\n00:00:01,000 --> 00:00:05,000\n[${sub["lang"]}] $videoId\n\n2\n00:00:06,000 --> 00:00:10,000\n$subtitleId\n"
        }
    }

    private fun genres(meta: Obj) = (meta["genres"] as? List<*>).orEmpty().map { it.toString() }

    /** Adds image URLs on this server and, for series, videos `<id>:<season>:<episode>` (weekly, a season a year). */
    private fun fullMeta(m: Obj): Obj {
        val id = m["id"] as String
        val first = (m["firstAired"] as? String)?.let(LocalDate::parse) ?: LocalDate.of(2020, 1, 1)
        val videos = (m["episodes"] as? List<*>).orEmpty().flatMapIndexed { i, count ->
            (1..(count as Number).toInt()).map { e ->
                mapOf(
                    "id" to "$id:${i + 1}:$e", "title" to "Episode $e", "season" to i + 1, "episode" to e,
                    "released" to "${first.plusYears(i.toLong()).plusWeeks(e - 1L)}T00:00:00.000Z",
                    "thumbnail" to "{base}/img/$id-${i + 1}-$e.png",
                )
            }
        }
        val images = mapOf("poster" to "{base}/img/$id.png", "background" to "{base}/img/$id-bg.png", "logo" to "{base}/img/$id-logo.png")
        return mapOf("id" to id) + images + (m - "episodes" - "firstAired") + ("videos" to videos)
    }
}

object AddonServer {
    const val DEFAULT_DATA = "stubs/addonserver/addons.json"

    class Running internal constructor(private val server: StandInServer, val keys: List<String>) {
        val port: Int get() = server.port
        fun baseUrl(addonKey: String) = "http://127.0.0.1:$port/$addonKey/"
        fun manifestUrl(addonKey: String) = baseUrl(addonKey) + "manifest.json"
        fun stop() = server.stop()
    }

    /** Starts serving the add-ons of [dataFile] (a file path, else a class-path resource) on 127.0.0.1:[port] (0 = any free port). */
    fun start(port: Int = 0, dataFile: String = DEFAULT_DATA): Running {
        val text = readStandInData(dataFile, AddonServer::class.java, "addons.json")
            ?: error("add-on data not found: $dataFile (working directory ${File("").absolutePath})")
        @Suppress("UNCHECKED_CAST")
        val addons = jsonAdapter.fromJson(text)!!.filterKeys { !it.startsWith("_") }.map { (key, raw) -> Addon(key, raw as Obj) }.associateBy { it.key }
        val server = serveOnLoopback(port, "addon-server", onError = { ex, t ->
            send(ex, 500, JSON_TYPE, """{"err":"${t.javaClass.simpleName}"}""".toByteArray())
        }) { ex -> handle(ex, addons, this.port) }
        return Running(server, addons.keys.toList())
    }

    private fun handle(ex: HttpExchange, addons: Map<String, Addon>, port: Int) {
        ex.responseHeaders.add("Access-Control-Allow-Origin", "*")
        if (ex.requestMethod == "OPTIONS") {
            ex.responseHeaders.add("Access-Control-Allow-Methods", "GET, OPTIONS")
            ex.responseHeaders.add("Access-Control-Allow-Headers", "*")
            return ex.sendResponseHeaders(204, -1)
        }
        val raw = ex.requestURI.rawPath.trim('/').split('/')
        fun dec(s: String): String = URLDecoder.decode(s, "UTF-8")
        val key = dec(raw[0])
        if (key.isEmpty()) {
            return json(ex, 200, mapOf("addons" to addons.keys.map { mapOf("key" to it, "manifest" to "http://127.0.0.1:$port/$it/manifest.json") }), "")
        }
        val addon = addons[key] ?: return notFound(ex)
        val base = "http://127.0.0.1:$port/$key"
        val rest = raw.drop(1)
        val last = rest.lastOrNull().orEmpty()
        when {
            rest == listOf("manifest.json") -> json(ex, 200, addon.manifest, base)
            rest.size == 2 && rest[0] == "img" && last.endsWith(".png") -> send(ex, 200, "image/png", png(dec(last)))
            rest.size == 2 && rest[0] == "media" -> sendMedia(ex, toneWav(30))
            rest.size == 2 && rest[0] == "file" && last.endsWith(".srt") ->
                addon.srt(dec(last.removeSuffix(".srt")))?.let { send(ex, 200, "application/x-subrip; charset=utf-8", it.toByteArray()) }
                    ?: notFound(ex)
            rest.size in 3..4 && last.endsWith(".json") && addon.declares(rest[0]) -> {
                val parts = rest.dropLast(1) + last.removeSuffix(".json")
                val extra = parts.getOrNull(3)?.split('&')?.filter { '=' in it }
                    ?.associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=')) }.orEmpty()
                addon.resource(parts[0], dec(parts[1]), dec(parts[2]), extra)?.let { json(ex, 200, it, base) } ?: notFound(ex)
            }
            else -> notFound(ex)
        }
    }

    private fun notFound(ex: HttpExchange) = send(ex, 404, JSON_TYPE, """{"err":"not found"}""".toByteArray())

    private fun json(ex: HttpExchange, code: Int, body: Obj, base: String) =
        send(ex, code, JSON_TYPE, jsonAdapter.toJson(fill(body, base) as Obj).toByteArray())

    internal fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }

    /** Puts this add-on's base URL in place of "{base}" and writes whole numbers read as doubles as integers. */
    private fun fill(value: Any?, base: String): Any? = when (value) {
        is Map<*, *> -> value.entries.associate { (k, v) -> k to fill(v, base) }
        is List<*> -> value.map { fill(it, base) }
        is String -> value.replace("{base}", base)
        is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 9e15) value.toLong() else value
        else -> value
    }

    /** Sends [media] as audio/wav, honouring a `Range: bytes=<start>-` request as media servers do. */
    internal fun sendMedia(ex: HttpExchange, media: ByteArray) {
        val range = ex.requestHeaders.getFirst("Range")
        // Only the start of the range is read. A request such as bytes=0-499 still gets everything
        // from byte 0 to the end of the media, while HTTP range requests normally return just the
        // bytes asked for. For the 30 s tone (120044 bytes), bytes=100-499 gives a 206 with
        // Content-Range bytes 100-120043/120044 and 119944 bytes of body.
        val start = range?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()?.coerceIn(0, media.size) ?: 0
        ex.responseHeaders.set("Accept-Ranges", "bytes")
        if (range != null) ex.responseHeaders.set("Content-Range", "bytes $start-${media.size - 1}/${media.size}")
        send(ex, if (range != null) 206 else 200, "audio/wav", media.copyOfRange(start, media.size))
    }

    /**
     * A mono 8-bit PCM WAV of [seconds] of a low tone (220 Hz at 4 kHz): a few kilobytes a second,
     * which the player plays without a decoder.
     */
    fun toneWav(seconds: Int): ByteArray {
        val sampleRate = 4_000
        val samples = sampleRate * seconds
        val out = ByteArrayOutputStream()
        fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
        fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        out.write("RIFF".toByteArray()); int(36 + samples); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(sampleRate); int(sampleRate); short(1); short(8)
        out.write("data".toByteArray()); int(samples)
        for (i in 0 until samples) out.write(128 + (60 * Math.sin(2 * Math.PI * 220 * i / sampleRate)).toInt())
        return out.toByteArray()
    }

    /** A 2x3 PNG of one colour taken from [name] (the AioPlay stand-in serves these too). */
    internal fun png(name: String, w: Int = 2, h: Int = 3): ByteArray {
        val rgb = name.hashCode() or 0x404040
        val pixels = ByteArrayOutputStream()
        repeat(h) { pixels.write(0); repeat(w) { pixels.write(rgb shr 16 and 255); pixels.write(rgb shr 8 and 255); pixels.write(rgb and 255) } }
        val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { z -> z.write(pixels.toByteArray()) } }.toByteArray()
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            val typed = type.toByteArray() + body
            data.writeInt(body.size)
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", idat)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}

/** `AddonServer [port=7000] [dataFile]`: prints each add-on's manifest URL and serves until killed. */
fun main(args: Array<String>) {
    val running = AddonServer.start(args.getOrNull(0)?.toInt() ?: 7000, args.getOrNull(1) ?: AddonServer.DEFAULT_DATA)
    running.keys.forEach { println("$it: ${running.manifestUrl(it)}") }
}
