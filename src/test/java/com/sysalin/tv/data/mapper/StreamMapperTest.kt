/*
 * Checks that stream and subtitle DTOs map to domain objects tagged with the add-on's name and
 * logo, keeping every field that says how a stream is played.
 */
package com.sysalin.tv.data.mapper

import com.sysalin.tv.data.remote.dto.BehaviorHintsDto
import com.sysalin.tv.data.remote.dto.ProxyHeadersDto
import com.sysalin.tv.data.remote.dto.StreamClientResolveDto
import com.sysalin.tv.data.remote.dto.StreamDto
import com.sysalin.tv.data.remote.dto.SubtitleDto
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.Subtitle
import org.junit.Assert.assertEquals
import org.junit.Test

class StreamMapperTest {
    @Test
    fun streamKeepsHowToPlayItTagsItsAddonAndTakesRequestProxyHeaders() {
        val resolve = StreamClientResolveDto(type = "debrid", infoHash = "h2", service = "rd")
        // Only the request side of proxyHeaders is kept: the first stream loses its response
        // headers, and an empty ProxyHeadersDto gives default hints. The third stream, with no
        // hints, keeps the Stream default, and its clientResolve passes through unchanged.
        val streams = listOf(
            StreamDto(url = "http://v/1.mp4", behaviorHints = BehaviorHintsDto(
                filename = "1.mp4", proxyHeaders = ProxyHeadersDto(request = mapOf("User-Agent" to "ua"), response = mapOf("X" to "y")))),
            StreamDto(title = "T", infoHash = "h1", fileIdx = 3, behaviorHints = BehaviorHintsDto(proxyHeaders = ProxyHeadersDto())),
            StreamDto(ytId = "yt", externalUrl = "http://ext", clientResolve = resolve)
        ).map { it.toDomain("Add-on", "http://logo") }
        assertEquals(
            listOf(
                Stream(url = "http://v/1.mp4", addonName = "Add-on", addonLogo = "http://logo",
                    behaviorHints = StreamBehaviorHints(filename = "1.mp4", proxyHeaders = mapOf("User-Agent" to "ua"))),
                Stream(title = "T", infoHash = "h1", fileIdx = 3, addonName = "Add-on", addonLogo = "http://logo",
                    behaviorHints = StreamBehaviorHints()),
                Stream(ytId = "yt", externalUrl = "http://ext", clientResolve = resolve, addonName = "Add-on", addonLogo = "http://logo")
            ),
            streams
        )
    }

    @Test
    fun subtitleWithoutIdOrLanguageUsesItsUrlAndUnd() {
        // Without an id the url serves as the id, and without a language the code und is used.
        assertEquals(Subtitle("http://s/1.srt", "http://s/1.srt", "und", "Subs"), SubtitleDto(url = "http://s/1.srt").toDomain("Subs", null))
        // An id and a language that are given are kept unchanged.
        assertEquals(Subtitle("id2", "http://s/2.srt", "eng", "Subs", "L"), SubtitleDto("id2", "http://s/2.srt", "eng").toDomain("Subs", "L"))
    }
}
