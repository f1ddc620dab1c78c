package com.sysalin.tv.core.debrid

import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Names and describes a debrid stream from templates, with what the stream tells of itself:
 * `{service}`, `{cached}`, `{resolution}`, `{codec}`, `{hdr}`, `{size}`, `{filename}`, `{title}`
 * and `{addon}` (see [DebridStreamTemplateEngine]).
 */
@Singleton
class DebridStreamFormatter @Inject constructor(
    private val engine: DebridStreamTemplateEngine,
) {
    /** [stream] with its name and description made from the templates; a template that gives nothing keeps the add-on's text. */
    fun format(stream: Stream, nameTemplate: String, descriptionTemplate: String, showSize: Boolean): Stream {
        val values = valuesOf(stream, showSize)
        return stream.copy(
            name = engine.render(nameTemplate, values).ifBlank { stream.name },
            description = engine.render(descriptionTemplate, values).ifBlank { stream.description },
        )
    }

    private fun valuesOf(stream: Stream, showSize: Boolean): Map<String, String?> {
        val facts = DirectDebridStreamFilter.facts(stream)
        val filename = stream.behaviorHints?.filename ?: stream.clientResolve?.filename
        val text = listOfNotNull(stream.name, stream.title, stream.description, filename).joinToString(" ")
        return mapOf(
            "service" to DebridProviders.byId(stream.debridCacheStatus?.providerId ?: stream.clientResolve?.service)?.displayName,
            "cached" to when (stream.debridCacheStatus?.state) {
                StreamDebridCacheState.CACHED -> "⚡"
                StreamDebridCacheState.NOT_CACHED -> "⏳"
                else -> null
            },
            "resolution" to facts.resolution?.let { if (it >= 2160) "4K" else "${it}p" },
            "codec" to CODECS.entries.firstOrNull { it.value.containsMatchIn(text) }?.key,
            "hdr" to HDR.entries.firstOrNull { it.value.containsMatchIn(text) }?.key,
            "size" to facts.sizeBytes?.takeIf { showSize }?.let { String.format(Locale.US, "%.1f GB", it / GIB) },
            "filename" to filename,
            "title" to (stream.title ?: stream.description),
            "addon" to stream.addonName,
        )
    }

    private companion object {
        const val GIB = 1024.0 * 1024.0 * 1024.0
        val CODECS = linkedMapOf(
            "HEVC" to Regex("(?i)\\b(hevc|[xh]\\.?265)\\b"),
            "AV1" to Regex("(?i)\\bav1\\b"),
            "H.264" to Regex("(?i)\\b(avc|[xh]\\.?264)\\b"),
        )
        val HDR = linkedMapOf(
            "DV" to Regex("(?i)\\b(dv|dovi|dolby[ .]?vision)\\b"),
            "HDR" to Regex("(?i)\\bhdr(10\\+?)?\\b"),
        )
    }
}
