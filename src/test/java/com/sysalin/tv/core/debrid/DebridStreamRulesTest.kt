/*
 * Checks the debrid stream rules on streams built from release names.
 * DirectDebridStreamFilter.allows decides for each stream whether DebridStreamPreferences hide it.
 * DirectDebridStreamFilter.limit caps how many debrid streams stay across add-on groups, and
 * sortStreams orders a list by a StreamSortMode with preferred picks first. A stream counts as
 * debrid here by having an infoHash; the one with only a url passes every rule.
 */
package com.sysalin.tv.core.debrid

import com.sysalin.tv.data.repository.StreamSortMode
import com.sysalin.tv.data.repository.sortStreams
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.DebridFeatureFilter
import com.sysalin.tv.domain.model.DebridPickerMode
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.DebridStreamPicker
import com.sysalin.tv.domain.model.DebridStreamPreferences
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.StreamDebridCacheState
import com.sysalin.tv.domain.model.StreamDebridCacheStatus
import org.junit.Assert.assertEquals
import org.junit.Test

/** The debrid stream rules: which debrid streams are listed, which rank first, how many show, and the audio and language orders. */
class DebridStreamRulesTest {
    /**
     * Each torrent uses its name as infoHash. A size in GiB becomes bytes by shifting 30 bits, so
     * 20 becomes 21 474 836 480, and no size leaves behaviorHints null.
     */
    private fun torrent(name: String, gib: Long? = null) =
        Stream(name = name, infoHash = name, behaviorHints = gib?.let { StreamBehaviorHints(videoSize = it shl 30) }, addonName = "A")

    private val uhd = torrent("Movie 2160p WEB-DL DV HDR10 HEVC Atmos 7.1-GRP", 20)
    private val fhd = torrent("Movie 1080p BluRay x264 DTS 5.1 French-Other", 8)
    private val fhdWeb = torrent("Movie 1080p WEB-DL DDP5.1", 4)
    private val hd = torrent("Movie 720p WEBRip AAC 2.0", 1)
    private val unknown = torrent("Movie")
    private val plain = Stream(name = "Movie 480p", url = "http://a/1", addonName = "A")

    private fun pick(mode: DebridPickerMode, attribute: DebridStreamAttribute, vararg values: String) =
        mapOf(DebridStreamPicker(mode, attribute) to values.toSet())

    /**
     * Keeps the given order, by default uhd, fhd, hd, unknown, plain, so expected lists read in
     * that order.
     */
    private fun listed(rules: DebridStreamPreferences, vararg streams: Stream = arrayOf(uhd, fhd, hd, unknown, plain)) =
        streams.filter { DirectDebridStreamFilter.allows(it, rules) }

    @Test
    fun theRulesHideDebridStreamsByWhatTheirNamesTellAndKeepTheOthers() {
        // An unknown resolution or size is not known to fall short; a stream that is no debrid one always shows.
        assertEquals(listOf(uhd, fhd, unknown, plain), listed(DebridStreamPreferences(minQuality = 1080)))
        assertEquals(listOf(fhd, unknown, plain), listed(DebridStreamPreferences(sizeMinGb = 2, sizeMaxGb = 10)))
        // Unlike resolution and size, a codec filter hides streams that name no codec: hd and
        // unknown go along with the x264 fhd. The Dolby Vision ONLY filter likewise drops unknown.
        assertEquals(listOf(uhd, plain), listed(DebridStreamPreferences(codec = "HEVC")))
        assertEquals(listOf(fhd, hd, unknown, plain), listed(DebridStreamPreferences(hdr = DebridFeatureFilter.EXCLUDE)))
        assertEquals(listOf(uhd, plain), listed(DebridStreamPreferences(dolbyVision = DebridFeatureFilter.ONLY)))
        // Audio tags run into their channels ("DDP5.1").
        assertEquals(listOf(fhd, fhdWeb, plain), listed(DebridStreamPreferences(picks = pick(DebridPickerMode.REQUIRED, DebridStreamAttribute.AUDIO_CHANNELS, "5.1")), uhd, fhd, fhdWeb, hd, plain))
        // DDP in the name matches the DD+ tag; DTS does not.
        assertEquals(listOf(fhdWeb), listed(DebridStreamPreferences(picks = pick(DebridPickerMode.REQUIRED, DebridStreamAttribute.AUDIO_TAGS, "DD+")), fhdWeb, fhd))
        // A release group is matched whatever its case; a quality excluded hides only the streams that have it.
        assertEquals(listOf(uhd, hd, unknown, plain), listed(DebridStreamPreferences(picks = pick(DebridPickerMode.EXCLUDED, DebridStreamAttribute.RELEASE_GROUPS, "OTHER"))))
        assertEquals(listOf(uhd, fhd, unknown, plain), listed(DebridStreamPreferences(picks = pick(DebridPickerMode.EXCLUDED, DebridStreamAttribute.QUALITIES, "WEBRip"))))
        val uncached = hd.copy(debridCacheStatus = StreamDebridCacheStatus(StreamDebridCacheState.NOT_CACHED, "torbox"))
        assertEquals(listOf(fhd), listed(DebridStreamPreferences(showUncached = false), fhd, uncached))
    }

    @Test
    fun preferredChoicesRankFirstAndTheLimitsCountDebridStreamsDownTheWholeList() {
        val french = DebridStreamPreferences(picks = pick(DebridPickerMode.PREFERRED, DebridStreamAttribute.LANGUAGES, "French"))
        // fhd alone names French, so it ranks first.
        assertEquals(listOf(fhd, uhd, hd), sortStreams(listOf(uhd, fhd, hd), StreamSortMode.DEFAULT, french))
        // The original order is the add-ons' own.
        assertEquals(listOf(uhd, fhd, hd), sortStreams(listOf(uhd, fhd, hd), StreamSortMode.ORIGINAL, french))

        val groups = listOf(AddonStreams("A", null, listOf(uhd, plain, fhd)), AddonStreams("B", null, listOf(fhdWeb, hd, unknown)))
        fun kept(rules: DebridStreamPreferences) = DirectDebridStreamFilter.limit(groups, rules).map { it.streams }
        // maxResults counts only debrid streams, and the count carries over from group to group.
        // uhd and fhd use two places in A, with plain not counted, so B keeps only fhdWeb.
        assertEquals(listOf(listOf(uhd, plain, fhd), listOf(fhdWeb)), kept(DebridStreamPreferences(maxResults = 3)))
        // The limit is one per resolution across groups: fhdWeb is a second 1080p after fhd, while
        // the 720p hd and unknown are each first of their kind.
        assertEquals(listOf(listOf(uhd, plain, fhd), listOf(hd, unknown)), kept(DebridStreamPreferences(perResolutionLimit = 1)))
        // WEB-DL twice; the stream of no known quality counts on its own.
        assertEquals(listOf(listOf(uhd, plain, fhd), listOf(hd, unknown)), kept(DebridStreamPreferences(perQualityLimit = 1)))
    }

    @Test
    fun bestAudioAndLanguageOrderByThePickersChoicesWithTheUnknownLast() {
        val none = DebridStreamPreferences()
        // Ranked by audio: Atmos 7.1, DTS 5.1, DDP5.1, AAC 2.0, then unknown, which has no audio
        // tag, last.
        assertEquals(listOf(uhd, fhd, fhdWeb, hd, unknown), sortStreams(listOf(unknown, hd, fhdWeb, fhd, uhd), StreamSortMode.BEST_AUDIO, none))
        // fhd names French and leads; hd and uhd name no language and keep their input order.
        assertEquals(listOf(fhd, hd, uhd), sortStreams(listOf(hd, uhd, fhd), StreamSortMode.LANGUAGE, none))
    }
}
