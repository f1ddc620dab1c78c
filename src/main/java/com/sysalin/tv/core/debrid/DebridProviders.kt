package com.sysalin.tv.core.debrid

import androidx.annotation.StringRes
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.domain.model.Stream
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/** What a debrid service does for the app. */
enum class DebridProviderCapability { DirectResolve, CacheCheck, CloudLibrary }

/** A debrid service: its id (as add-ons name it in `clientResolve.service`), its name and what it does. */
data class DebridProvider(
    val id: String,
    val displayName: String,
    val capabilities: Set<DebridProviderCapability>,
    /** Shown when the service refuses the key. */
    @StringRes val invalidKeyMessage: Int,
)

fun DebridProvider.supports(capability: DebridProviderCapability): Boolean = capability in capabilities

/** A service with the API key the user gave it. */
data class DebridServiceCredential(val provider: DebridProvider, val apiKey: String)

object DebridProviders {
    val Torbox = DebridProvider("torbox", "TorBox", DebridProviderCapability.entries.toSet(), R.string.debrid_invalid_torbox_api_key)
    val RealDebrid = DebridProvider(
        "realdebrid", "Real-Debrid", setOf(DebridProviderCapability.DirectResolve), R.string.debrid_invalid_real_debrid_api_key
    )
    val Premiumize = DebridProvider("premiumize", "Premiumize", DebridProviderCapability.entries.toSet(), R.string.debrid_key_invalid)
    val all = listOf(Torbox, RealDebrid, Premiumize)

    fun byId(id: String?): DebridProvider? = all.firstOrNull { it.id == id }

    /** The services with a key, the preferred one first, then in [all]'s order; none while debrid is off. */
    fun configuredServices(settings: DebridSettings): List<DebridServiceCredential> =
        if (!settings.enabled) emptyList() else all.sortedByDescending { it.id == settings.preferredProvider }.mapNotNull { provider ->
            apiKeyOf(settings, provider).takeIf { it.isNotBlank() }?.let { DebridServiceCredential(provider, it) }
        }

    /** The stream rules of [settings]: they hold only while a service is set up (none otherwise). */
    fun streamRules(settings: DebridSettings): DebridStreamPreferences? =
        settings.streamPreferences.takeIf { configuredServices(settings).isNotEmpty() }

    fun apiKeyOf(settings: DebridSettings, provider: DebridProvider): String = when (provider) {
        Torbox -> settings.torboxApiKey
        Premiumize -> settings.premiumizeApiKey
        else -> settings.realDebridApiKey
    }
}

/** A debrid failure the user is told of with [messageRes]. */
class DebridException(@StringRes val messageRes: Int) : IOException("debrid failure $messageRes")

/** What to fetch through a service: the torrent and which of its files the stream means. */
data class DebridTarget(
    val infoHash: String,
    val fileIdx: Int?,
    val season: Int?,
    val episode: Int?,
    val filename: String?,
) {
    val magnet: String get() = "magnet:?xt=urn:btih:$infoHash"

    companion object {
        /** The torrent of [stream]; null for a stream that is no torrent. */
        fun of(stream: Stream, season: Int?, episode: Int?): DebridTarget? {
            val hash = stream.infoHash?.takeIf { it.isNotBlank() } ?: stream.clientResolve?.infoHash?.takeIf { it.isNotBlank() }
                ?: return null
            return DebridTarget(
                infoHash = hash.lowercase(),
                fileIdx = stream.fileIdx ?: stream.clientResolve?.fileIdx,
                season = stream.clientResolve?.season ?: season,
                episode = stream.clientResolve?.episode ?: episode,
                filename = stream.behaviorHints?.filename ?: stream.clientResolve?.filename,
            )
        }
    }
}

/** A file of a torrent on a service: the service's id for it, its path or name and its size. */
data class DebridFile(val id: String, val name: String, val size: Long)

private val VIDEO_EXTENSIONS = setOf("mkv", "mp4", "m4v", "avi", "mov", "webm", "ts", "wmv")

/**
 * The file [target] means: the one of its file name, else the one of its episode (S01E02 or 1x02),
 * else the one at its file index, else the largest video.
 */
internal fun selectDebridFile(files: List<DebridFile>, target: DebridTarget): DebridFile? {
    target.filename?.let { name -> files.firstOrNull { it.name.substringAfterLast('/').equals(name, ignoreCase = true) }?.let { return it } }
    if (target.season != null && target.episode != null) {
        val episode = Regex("(?i)(s0*${target.season}e0*${target.episode}|\\b${target.season}x0*${target.episode})(?!\\d)")
        files.firstOrNull { episode.containsMatchIn(it.name) }?.let { return it }
    }
    target.fileIdx?.let { index -> files.getOrNull(index)?.let { return it } }
    return files.filter { it.name.substringAfterLast('.').lowercase() in VIDEO_EXTENSIONS }.maxByOrNull { it.size }
        ?: files.maxByOrNull { it.size }
}

internal fun ResponseBody.json(): JSONObject = use { JSONObject(it.string()) }

internal fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
