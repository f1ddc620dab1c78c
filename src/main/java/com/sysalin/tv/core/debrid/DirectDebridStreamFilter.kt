package com.sysalin.tv.core.debrid

import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridFeatureFilter
import com.sysalin.tv.domain.model.DebridPickerMode
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.DebridStreamPicker
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamDebridCacheState

/**
 * What a stream's names tell of it, for ordering streams by quality and size, and the debrid
 * settings' stream rules over what they tell: which debrid streams are listed, how many, and
 * which rank first.
 */
object DirectDebridStreamFilter {
    /** A stream's vertical resolution (2160 for 4K) and file size in bytes, each null when unknown. */
    data class StreamFacts(val resolution: Int?, val sizeBytes: Long?)

    private val RESOLUTION = Regex("(?i)\\b(2160|1440|1080|720|576|480|360)p\\b|\\b(4k|uhd)\\b")
    private val SIZE = Regex("(?i)(\\d+(?:[.,]\\d+)?)\\s*(TB|GB|MB)\\b")
    private const val GIB = 1L shl 30

    fun facts(stream: Stream): StreamFacts {
        val text = textOf(stream)
        val resolution = RESOLUTION.find(text)?.let { match -> match.groupValues[1].toIntOrNull() ?: 2160 }
        val size = stream.behaviorHints?.videoSize ?: SIZE.find(text)?.let { match ->
            val value = match.groupValues[1].replace(',', '.').toDouble()
            val unit = when (match.groupValues[2].uppercase()) { "TB" -> 1L shl 40; "GB" -> GIB; else -> 1L shl 20 }
            (value * unit).toLong()
        }
        return StreamFacts(resolution, size)
    }

    private fun textOf(stream: Stream): String =
        listOfNotNull(stream.name, stream.title, stream.description, stream.behaviorHints?.filename).joinToString(" ")

    /** Each label's pattern as a word of its own ([tail] is what may not follow it: audio tags run into channels, "DDP5.1"). */
    private fun tags(vararg tags: Pair<String, String>, tail: String = "a-z0-9"): Map<String, Regex> =
        tags.associate { (label, pattern) -> label to Regex("(?i)(?<![a-z0-9])($pattern)(?![$tail])") }

    /** Each picker's choices, best first, with the pattern that finds one in a stream's names. */
    private val TAGS: Map<DebridStreamAttribute, Map<String, Regex>> = mapOf(
        DebridStreamAttribute.QUALITIES to tags(
            "REMUX" to "remux", "BluRay" to "blu-?ray|bd-?rip|br-?rip", "WEB-DL" to "web-?dl", "WEBRip" to "web-?rip",
            "HDRip" to "hd-?rip", "DVDRip" to "dvd-?rip", "HDTV" to "hdtv", "CAM" to "cam|hd-?cam|cam-?rip|telesync|hdts"
        ),
        DebridStreamAttribute.ENCODES to tags(
            "AV1" to "av1", "HEVC" to "hevc|[xh]\\.?265", "AVC" to "avc|[xh]\\.?264", "XviD" to "xvid", "DivX" to "divx"
        ),
        DebridStreamAttribute.VISUAL_TAGS to tags(
            "DV" to "dv|dovi|dolby[ .]?vision", "HDR10+" to "hdr10(\\+|plus)", "HDR10" to "hdr10", "HDR" to "hdr|hlg",
            "10bit" to "10-?bit", "IMAX" to "imax", "3D" to "3d"
        ),
        DebridStreamAttribute.AUDIO_TAGS to tags(
            "Atmos" to "atmos", "TrueHD" to "true-?hd", "DTS:X" to "dts[:-]?x", "DTS-HD MA" to "dts-?hd[ .-]?ma",
            "DTS-HD" to "dts-?hd", "DTS" to "dts(?![-: .]?(hd|x))", "DD+" to "dd\\+|ddp|e-?ac-?3", "DD" to "dd|ac-?3", "AAC" to "aac",
            "FLAC" to "flac", "Opus" to "opus", tail = "a-z+"
        ),
        DebridStreamAttribute.AUDIO_CHANNELS to listOf("7.1", "6.1", "5.1", "2.0").associateWith { Regex("(?<![\\d.])${Regex.escape(it)}(?![\\d])") },
        DebridStreamAttribute.LANGUAGES to tags(
            "English" to "english|eng|🇬🇧|🇺🇸", "Multi" to "multi", "Dual Audio" to "dual[ .-]?audio",
            "French" to "french|fre|fra|vff|truefrench|🇫🇷", "German" to "german|ger|deu|🇩🇪",
            "Spanish" to "spanish|spa|esp|castellano|latino|🇪🇸|🇲🇽", "Italian" to "italian|ita|🇮🇹",
            "Portuguese" to "portuguese|por|pt-?br|🇵🇹|🇧🇷", "Russian" to "russian|rus|🇷🇺", "Japanese" to "japanese|jpn|🇯🇵",
            "Korean" to "korean|kor|🇰🇷", "Chinese" to "chinese|chi|mandarin|🇨🇳", "Hindi" to "hindi|hin|🇮🇳"
        ),
    )
    private val RESOLUTIONS = listOf(2160, 1440, 1080, 720, 576, 480, 360)

    /** The choices a picker of [attribute] offers (none for release groups, which are typed in). */
    fun options(attribute: DebridStreamAttribute): List<String> =
        if (attribute == DebridStreamAttribute.RESOLUTIONS) RESOLUTIONS.map { "${it}p" } else TAGS[attribute]?.keys?.toList().orEmpty()

    /** The first of [choices] (of [attribute]) that [text] names; null with none. */
    fun firstNamed(text: String, attribute: DebridStreamAttribute, vararg choices: String): String? =
        choices.firstOrNull { TAGS[attribute]?.get(it)?.containsMatchIn(text) == true }

    /** Whether [stream] has the choice [value] of [attribute]. */
    private fun has(stream: Stream, attribute: DebridStreamAttribute, value: String): Boolean = when (attribute) {
        DebridStreamAttribute.RESOLUTIONS -> facts(stream).resolution?.let { "${it}p" } == value
        DebridStreamAttribute.RELEASE_GROUPS -> tags(value to Regex.escape(value)).getValue(value).containsMatchIn(textOf(stream))
        else -> TAGS[attribute]?.get(value)?.containsMatchIn(textOf(stream)) == true
    }

    /** Where the first choice of [attribute] that [stream] has stands among the choices; past them all with none. */
    fun rank(stream: Stream, attribute: DebridStreamAttribute): Int =
        options(attribute).indexOfFirst { has(stream, attribute, it) }.let { if (it < 0) Int.MAX_VALUE else it }

    /** A stream a debrid service resolves (a torrent or one its add-on leaves to the user's service). */
    private fun isDebrid(stream: Stream) = stream.isTorrent || stream.isDirectDebrid || stream.clientResolve != null

    private fun DebridStreamPreferences.picked(mode: DebridPickerMode, attribute: DebridStreamAttribute) =
        picks[DebridStreamPicker(mode, attribute)].orEmpty()

    /**
     * Whether [preferences] list [stream]: any stream that is no debrid one; a debrid stream when
     * it is cached or uncached ones show, is not known to fall below the minimum quality or outside
     * the size range, has the codec and the HDR and Dolby Vision the rules ask, one choice of each
     * required picker and none of an excluded one.
     */
    fun allows(stream: Stream, preferences: DebridStreamPreferences): Boolean {
        if (!isDebrid(stream)) return true
        if (!preferences.showUncached && stream.debridCacheStatus?.state == StreamDebridCacheState.NOT_CACHED) return false
        val facts = facts(stream)
        fun feature(filter: DebridFeatureFilter, present: Boolean) = filter == DebridFeatureFilter.ANY || present == (filter == DebridFeatureFilter.ONLY)
        val hdr = listOf("HDR10+", "HDR10", "HDR").any { has(stream, DebridStreamAttribute.VISUAL_TAGS, it) }
        val size = facts.sizeBytes
        return (facts.resolution ?: Int.MAX_VALUE) >= preferences.minQuality &&
            (preferences.codec.isBlank() || has(stream, DebridStreamAttribute.ENCODES, preferences.codec)) &&
            feature(preferences.hdr, hdr) &&
            feature(preferences.dolbyVision, has(stream, DebridStreamAttribute.VISUAL_TAGS, "DV")) &&
            (size == null || (preferences.sizeMinGb <= 0 || size >= preferences.sizeMinGb * GIB) &&
                (preferences.sizeMaxGb <= 0 || size <= preferences.sizeMaxGb * GIB)) &&
            DebridStreamAttribute.entries.all { attribute ->
                val required = preferences.picked(DebridPickerMode.REQUIRED, attribute)
                (required.isEmpty() || required.any { has(stream, attribute, it) }) &&
                    preferences.picked(DebridPickerMode.EXCLUDED, attribute).none { has(stream, attribute, it) }
            }
    }

    /** [streams] with those that have more of the preferred pickers' choices first, else in their order. */
    fun rankPreferred(streams: List<Stream>, preferences: DebridStreamPreferences): List<Stream> {
        if (preferences.picks.keys.none { it.mode == DebridPickerMode.PREFERRED }) return streams
        return streams.sortedByDescending { stream ->
            DebridStreamAttribute.entries.sumOf { attribute ->
                preferences.picked(DebridPickerMode.PREFERRED, attribute).count { has(stream, attribute, it) }
            }
        }
    }

    /**
     * [groups] within the result limits of [preferences], counted down the list as shown: at most
     * the maximum results of debrid streams in all, and of each quality and each resolution the
     * limit per quality and per resolution (unknown ones count as one more of each).
     */
    fun limit(groups: List<AddonStreams>, preferences: DebridStreamPreferences): List<AddonStreams> {
        var shown = 0
        val perQuality = HashMap<Int, Int>()
        val perResolution = HashMap<Int?, Int>()
        fun within(limit: Int, count: Int?) = limit <= 0 || (count ?: 0) < limit
        return groups.map { group ->
            group.copy(streams = group.streams.filter { stream ->
                if (!isDebrid(stream)) return@filter true
                val quality = rank(stream, DebridStreamAttribute.QUALITIES)
                val resolution = facts(stream).resolution
                val kept = within(preferences.maxResults, shown) && within(preferences.perQualityLimit, perQuality[quality]) &&
                    within(preferences.perResolutionLimit, perResolution[resolution])
                if (kept) {
                    shown++
                    perQuality.merge(quality, 1) { a, b -> a + b }
                    perResolution.merge(resolution, 1) { a, b -> a + b }
                }
                kept
            })
        }
    }
}
