/*
 * Writes each DTO to JSON with the app's Moshi and reads it back, expecting an equal value. This
 * catches a field that is dropped, named differently on write and read, or a nested list or null
 * that does not come back. roundTrip also checks that the named wire keys appear in the JSON,
 * proving that properties whose Kotlin name differs from their JSON name are written under the
 * JSON one.
 */
package com.sysalin.tv.data.remote.dto

import com.sysalin.tv.core.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** DTOs with nested lists and nullable fields survive a write and read through their committed adapters. */
class DtoRoundTripTest {
    private val moshi = NetworkModule.provideMoshi()

    /**
     * T is reified so that moshi.adapter can take the class of the value's declared type.
     */
    private inline fun <reified T : Any> roundTrip(value: T, vararg wireNames: String) {
        val adapter = moshi.adapter(T::class.java)
        val json = adapter.toJson(value)
        // A key is found as its quoted name followed by a colon, for example "_timestamp": for the
        // timestamp field.
        wireNames.forEach { assertTrue("$it in $json", json.contains("\"$it\":")) }
        // The comparison uses the DTOs' equals, so every nested list and null must come back as
        // written.
        assertEquals(value, adapter.fromJson(json))
    }

    @Test
    fun manifestStreamAndMetaSurviveWriteAndRead() {
        // The untyped extra and resources maps hold only strings and string lists; Moshi reads an
        // untyped JSON number back as a Double, so an Int there would not compare equal.
        roundTrip(
            AddonManifestDto(
                id = "org.cinema", name = "Cinema", version = "1.0.0", description = null, logo = "http://l",
                catalogs = listOf(
                    CatalogDescriptorDto("movie", "top", "Top", extra = listOf(mapOf("name" to "genre", "options" to listOf("Drama"))),
                        pageSize = 20, showInHome = false, extraSupported = listOf("skip"), extraRequired = listOf("genre")),
                    CatalogDescriptorDto("series", "all", "All")
                ),
                resources = listOf("stream", mapOf("name" to "meta", "types" to listOf("series"), "idPrefixes" to listOf("tt"))),
                types = listOf("movie", "series"), idPrefixes = listOf("tt"),
                behaviorHints = AddonBehaviorHintsDto(configurable = true, p2p = false),
                stremioAddonsConfig = StremioAddonsConfigDto("issuer", "sig"), language = "en", configVersion = 3, timestamp = 1700000000000
            ),
            "_timestamp", "stremioAddonsConfig", "idPrefixes"
        )
        // videoSize and size of 5 000 000 000 exceed Int range, and languages is empty rather than
        // null, so both must survive unchanged.
        roundTrip(
            StreamDto(
                name = "AIO", infoHash = "abc", fileIdx = 1, sources = listOf("udp://t"),
                behaviorHints = BehaviorHintsDto(notWebReady = true, countryWhitelist = listOf("fr"),
                    proxyHeaders = ProxyHeadersDto(request = mapOf("Referer" to "http://r")), videoSize = 5_000_000_000),
                clientResolve = StreamClientResolveDto(
                    type = "torrent", infoHash = "abc", season = 1, episode = 2, isCached = false,
                    stream = StreamClientResolveStreamDto(StreamClientResolveRawDto(torrentName = "Show.S01E02", size = 5_000_000_000,
                        parsed = StreamClientResolveParsedDto(title = "Show", season = 1, visualTags = listOf("HDR"), languages = emptyList())))
                )
            ),
            "clientResolve", "proxyHeaders"
        )
        // cast = null and a VideoDto holding only an id check that nulls survive next to filled
        // fields.
        roundTrip(
            MetaDto(
                id = "tt9", type = "series", name = "Show", imdbRating = "8.1", genres = listOf("Crime"), cast = null,
                links = listOf(MetaLinkDto("Ann", "Cast", "stremio:///search?q=Ann"), MetaLinkDto(name = "Drama")),
                videos = listOf(VideoDto("tt9:1:1", title = "Pilot", season = 1, episode = 1, runtime = 50), VideoDto("tt9:0:1")),
                trailers = listOf(MetaTrailerDto(source = "yt1", type = "Trailer")),
                behaviorHints = MetaBehaviorHintsDto(defaultVideoId = "tt9:1:1", hasScheduledVideos = true),
                appExtras = AppExtrasDto(
                    cast = listOf(AppExtrasCastMemberDto("Ann", "Ada", "http://ph", 12)), certification = "TV-14",
                    releaseDates = MetaReleaseDatesEnvelopeDto(listOf(MetaReleaseDateCountryDto("US",
                        listOf(MetaReleaseDateDto(certification = "TV-14", releaseDate = "2020-01-01", type = 3)))))
                )
            ),
            "app_extras", "iso_3166_1", "release_dates"
        )
    }
}
