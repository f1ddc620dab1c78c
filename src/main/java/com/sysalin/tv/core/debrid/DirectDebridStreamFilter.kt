package com.sysalin.tv.core.debrid

import com.sysalin.tv.domain.model.Stream

/** What a stream's names tell of it, for ordering streams by quality and size. */
object DirectDebridStreamFilter {
    /** A stream's vertical resolution (2160 for 4K) and file size in bytes, each null when unknown. */
    data class StreamFacts(val resolution: Int?, val sizeBytes: Long?)

    private val RESOLUTION = Regex("(?i)\\b(2160|1440|1080|720|576|480|360)p\\b|\\b(4k|uhd)\\b")
    private val SIZE = Regex("(?i)(\\d+(?:[.,]\\d+)?)\\s*(TB|GB|MB)\\b")

    fun facts(stream: Stream): StreamFacts {
        val text = listOfNotNull(stream.name, stream.title, stream.description, stream.behaviorHints?.filename).joinToString(" ")
        val resolution = RESOLUTION.find(text)?.let { match -> match.groupValues[1].toIntOrNull() ?: 2160 }
        val size = stream.behaviorHints?.videoSize ?: SIZE.find(text)?.let { match ->
            val value = match.groupValues[1].replace(',', '.').toDouble()
            val unit = when (match.groupValues[2].uppercase()) { "TB" -> 1L shl 40; "GB" -> 1L shl 30; else -> 1L shl 20 }
            (value * unit).toLong()
        }
        return StreamFacts(resolution, size)
    }
}
