package com.sysalin.tv.ui.screens.player

import androidx.media3.common.text.Cue
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Repairs subtitle text that was UTF-8 but read as Windows-1252/Latin-1 ("Ã©" for "é", "â€™" for
 * "’"). A cue whose text needs no repair is returned as the same instance.
 */
internal object SubtitleMojibakeSanitizer {
    // Lead characters that UTF-8 multi-byte sequences turn into when read as a single-byte charset.
    private val MOJIBAKE_MARKERS = Regex("[ÃÂâÅÄÐÑØÙ][\\u0080-\\u00BF\\u0152\\u0153\\u0160\\u0161\\u0178\\u017D\\u017E\\u0192\\u02C6\\u02DC\\u2013\\u2014\\u2018-\\u201E\\u2020-\\u2022\\u2026\\u2030\\u2039\\u203A\\u20AC\\u2122]")
    private val WINDOWS_1252: Charset = runCatching { Charset.forName("windows-1252") }.getOrDefault(Charsets.ISO_8859_1)

    fun sanitizeCue(cue: Cue): Cue {
        val text = cue.text ?: return cue
        val fixed = sanitize(text.toString()) ?: return cue
        return cue.buildUpon().setText(fixed).build()
    }

    /** The repaired text, or null when [text] shows no mojibake or does not decode as UTF-8. */
    fun sanitize(text: String): String? {
        if (!MOJIBAKE_MARKERS.containsMatchIn(text)) return null
        val encoder = WINDOWS_1252.newEncoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
        val decoder = Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
        return try {
            val bytes = encoder.encode(java.nio.CharBuffer.wrap(text))
            decoder.decode(ByteBuffer.wrap(bytes.array(), 0, bytes.limit())).toString()
                .takeIf { it != text }
        } catch (_: CharacterCodingException) {
            null
        }
    }
}

/**
 * Right-to-left subtitle lines (Hebrew, Arabic, ...) that start or end with punctuation, digits or
 * a Latin word are laid out left-to-right by Media3's own renderer, which puts the punctuation on
 * the wrong side. Each such line gets a right-to-left mark, so it is laid out as a right-to-left
 * paragraph. Another renderer (not built in) does its own bidi and gets the cue as it is.
 */
internal object PlayerSubtitleRtlFix {
    private const val RLM = '\u200F'

    fun fixCueText(cue: Cue, isBuiltInSubtitle: Boolean): Cue {
        if (!isBuiltInSubtitle) return cue
        val text = cue.text ?: return cue
        val fixed = fixText(text.toString()) ?: return cue
        return cue.buildUpon().setText(fixed).build()
    }

    /** The text with a right-to-left mark before each right-to-left line, or null when none needs it. */
    fun fixText(text: String): String? {
        var changed = false
        val lines = text.split('\n').map { line ->
            if (line.isNotEmpty() && line[0] != RLM && line.any(::isRtlLetter)) {
                changed = true
                RLM + line + RLM
            } else {
                line
            }
        }
        return if (changed) lines.joinToString("\n") else null
    }

    private fun isRtlLetter(c: Char): Boolean = when (Character.getDirectionality(c)) {
        Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> true
        else -> false
    }
}

internal object PlayerSubtitleUtils {
    /**
     * Text cues shown at once at the same place would be drawn over each other: they become one
     * cue (the first one's layout) with their lines one under the other, in the order given.
     * Bitmap cues and cues at other places stay as they are. Returns [cues] itself when nothing
     * overlaps.
     */
    fun mergeOverlappingCues(cues: List<Cue>): List<Cue> {
        if (cues.size < 2) return cues
        val groups = LinkedHashMap<Any, MutableList<Cue>>()
        cues.forEachIndexed { index, cue ->
            val key: Any = if (cue.bitmap != null || cue.text == null) index else placement(cue)
            groups.getOrPut(key) { ArrayList(1) }.add(cue)
        }
        if (groups.size == cues.size) return cues
        return groups.values.mapTo(ArrayList(groups.size)) { group ->
            if (group.size == 1) {
                group[0]
            } else {
                group[0].buildUpon().setText(group.joinToString("\n") { it.text.toString() }).build()
            }
        }
    }

    private fun placement(cue: Cue): List<Any?> = listOf(
        cue.line, cue.lineType, cue.lineAnchor, cue.position, cue.positionAnchor, cue.verticalType
    )
}
