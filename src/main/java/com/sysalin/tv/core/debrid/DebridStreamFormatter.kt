package com.sysalin.tv.core.debrid

import android.content.Context
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState
import com.sysalin.tv.ui.screens.stream.formatSize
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
    /**
     * [stream] with its name and description made from the templates; a template that gives
     * nothing keeps the add-on's text. Sizes are written in [context]'s units.
     */
    fun format(stream: Stream, nameTemplate: String, descriptionTemplate: String, showSize: Boolean, context: Context): Stream {
        val values = valuesOf(stream, showSize, context)
        return stream.copy(
            name = engine.render(nameTemplate, values).ifBlank { stream.name },
            description = engine.render(descriptionTemplate, values).ifBlank { stream.description },
        )
    }

    private fun valuesOf(stream: Stream, showSize: Boolean, context: Context): Map<String, String?> {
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
            "codec" to DirectDebridStreamFilter.firstNamed(text, DebridStreamAttribute.ENCODES, "HEVC", "AV1", "AVC")
                ?.let { if (it == "AVC") "H.264" else it },
            "hdr" to DirectDebridStreamFilter.firstNamed(text, DebridStreamAttribute.VISUAL_TAGS, "DV", "HDR10+", "HDR10", "HDR")
                ?.let { if (it == "DV") it else "HDR" },
            "size" to facts.sizeBytes?.takeIf { showSize }?.let { formatSize(context, it) },
            "filename" to filename,
            "title" to (stream.title ?: stream.description),
            "addon" to stream.addonName,
        )
    }
}
