package tv.obrelio.previews.android

import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import tv.obrelio.previews.core.ObrelioTile
import tv.obrelio.previews.core.internal.CueLookupResult
import tv.obrelio.previews.core.internal.KeyValidation
import tv.obrelio.previews.core.internal.SpriteLookup
import tv.obrelio.previews.core.internal.VttCue

/** The preview service this client names. */
private const val OBRELIO_API_URL = "https://api.obrelio.example/"

/** The system property that points the client at another preview server, e.g. the local stand-in. */
public const val OBRELIO_BASE_URL_PROPERTY: String = "obrelio.baseUrl"

private val json = Json { ignoreUnknownKeys = true }

/**
 * The Obrelio preview service: with a valid API key, the thumbnail track of a title (an IMDb id,
 * with season and episode for a series) is looked up, its VTT read and its sprite sheets loaded as
 * they are needed.
 */
public class ObrelioClient(private val http: OkHttpClient) {
    private val baseUrl: String
        get() = (System.getProperty(OBRELIO_BASE_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() } ?: OBRELIO_API_URL)
            .trimEnd('/')

    /** The title's thumbnail track; null without a valid key, or when the service has none for it. */
    public suspend fun loadTrack(apiKey: String, imdbId: String, season: Int?, episode: Int?): ObrelioTrack? =
        withContext(Dispatchers.IO) {
            if (apiKey.isBlank()) return@withContext null
            val validation = get("$baseUrl/v1/keys/validate", apiKey)?.let { json.decodeFromString<KeyValidation>(it) }
            if (validation?.valid != true) return@withContext null
            val lookupUrl = "$baseUrl/v1/sprites".toHttpUrl().newBuilder()
                .addQueryParameter("imdb_id", imdbId)
                .apply {
                    if (season != null && episode != null) {
                        addQueryParameter("season", season.toString())
                        addQueryParameter("episode", episode.toString())
                    }
                }
                .build().toString()
            val lookup = get(lookupUrl, apiKey)?.let { json.decodeFromString<SpriteLookup>(it) } ?: return@withContext null
            val vttUrl = lookupUrl.toHttpUrl().resolve(lookup.vttUrl) ?: return@withContext null
            val cues = parseThumbnailVtt(get(vttUrl.toString(), apiKey) ?: return@withContext null) { vttUrl.resolve(it)?.toString() }
            ObrelioTrack(CueLookupResult(cues, lookup.sourceDurationMs, lookup.scale)) { sheetUrl ->
                withContext(Dispatchers.IO) {
                    http.newCall(Request.Builder().url(sheetUrl).build()).execute().use { response ->
                        if (response.isSuccessful) response.body.bytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                    }
                }
            }
        }

    private fun get(url: String, apiKey: String): String? =
        http.newCall(Request.Builder().url(url).header("X-Api-Key", apiKey).build()).execute().use { response ->
            if (response.isSuccessful) response.body.string() else null
        }
}

/**
 * The cues of a thumbnail WebVTT: `start --> end` lines followed by `sheet#xywh=x,y,w,h`, the sheet
 * taken relative to the track by [resolve]. Cues without a tile are left out.
 */
internal fun parseThumbnailVtt(text: String, resolve: (String) -> String?): List<VttCue> =
    text.replace("\r", "").split(Regex("\n{2,}")).mapNotNull { block ->
        val lines = block.lines().filter { it.isNotBlank() }
        val timing = lines.indexOfFirst { "-->" in it }.takeIf { it >= 0 } ?: return@mapNotNull null
        val (start, end) = lines[timing].split("-->").map { vttTimeMs(it.trim().substringBefore(' ')) }
        val target = lines.getOrNull(timing + 1) ?: return@mapNotNull null
        val xywh = target.substringAfter("#xywh=", "").split(',').mapNotNull { it.trim().toIntOrNull() }
        val sheet = resolve(target.substringBefore('#')) ?: return@mapNotNull null
        if (start == null || end == null || xywh.size != 4) return@mapNotNull null
        VttCue(start, end, ObrelioTile(sheet, xywh[0], xywh[1], xywh[2], xywh[3]))
    }

/** "hh:mm:ss.mmm" or "mm:ss.mmm" in milliseconds. */
private fun vttTimeMs(value: String): Long? {
    val parts = value.split(':')
    val seconds = parts.last().toDoubleOrNull() ?: return null
    val whole = parts.dropLast(1).fold(0L) { acc, part -> acc * 60 + (part.toLongOrNull() ?: return null) }
    return whole * 60_000L + (seconds * 1000).toLong()
}
