package com.sysalin.tv.data.remote

import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.core.di.NetworkModule
import com.sysalin.tv.data.mapper.toDomain
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonResource
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Add-on replies served over HTTP go through the AddonApi the app builds (NetworkModule's Moshi,
 * validated client and add-on Retrofit), the committed adapters and the mappers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AddonApiTest {
    private val server = MockWebServer().apply { start() }
    private val api = NetworkModule.run {
        provideAddonApi(provideAddonRetrofit(provideValidatedOkHttpClient(ApplicationProvider.getApplicationContext()), provideMoshi()))
    }
    private val base = server.url("/cinema").toString()

    @After fun stop() = server.close()

    private fun serve(json: String) = server.enqueue(MockResponse.Builder().addHeader("Content-Type", "application/json").body(json).build())

    @Test
    fun manifestCatalogMetaStreamsAndSubtitlesArriveAsDomainTypes() = runBlocking {
        serve("""{"id":"org.cinema","version":"1.2.0","name":"Cinema","description":"Films","logo":"http://l/logo.png",
            "types":["movie","series"],"idPrefixes":["tt"],"behaviorHints":{"configurable":true,"p2p":false},
            "resources":["catalog",{"name":"meta","types":["series"],"idPrefixes":["tt","kitsu:"]}],
            "catalogs":[{"type":"movie","id":"top","name":"Top","pageSize":50,
              "extra":[{"name":"genre","options":["Drama","Comedy"]},{"name":"skip"}]},
              {"type":"series","id":"find","name":"Find","showInHome":false,"extra":[{"name":"search","isRequired":true}]}]}""")
        serve("""{"metas":[{"id":"tt1","type":"movie","name":"First","poster":"http://p/1.jpg","posterShape":"landscape",
            "imdbRating":"7.5","genres":["Drama"],"releaseInfo":"2020","released":"2020-05-01","unknown":{"a":1}},
            {"id":"tt2","type":"movie","name":"Second"}],"cacheMaxAge":60}""")
        serve("""{"meta":{"id":"tt9","type":"series","name":"Show","description":"About","imdbRating":"8.1","runtime":"45 min",
            "genres":["Crime"],"cast":["Ann","Bob"],"director":["Dee"],"status":"Ended","website":"http://w",
            "videos":[{"id":"tt9:1:1","title":"Pilot","season":1,"episode":1,"released":"2020-01-01T00:00:00.000Z","rating":"7.9"},
              {"id":"tt9:2:3","season":2,"episode":3,"thumbnail":"http://t/3.jpg","overview":"Later","runtime":44}]}}""")
        serve("""{"streams":[{"name":"HD","title":"Film 1080p","url":"http://v/1.mkv",
              "behaviorHints":{"bingeGroup":"hd","notWebReady":true,"proxyHeaders":{"request":{"Referer":"http://r"}},"videoSize":1234567890123}},
            {"name":"P2P","infoHash":"abc123","fileIdx":2,"sources":["tracker:udp://t"]}]}""")
        serve("""{"subtitles":[{"id":"s1","url":"http://s/1.srt","lang":"fre"}]}""")

        assertEquals(
            Addon(
                id = "org.cinema", name = "Cinema", version = "1.2.0", baseUrl = base, description = "Films",
                logo = "http://l/logo.png", types = listOf("movie", "series"), idPrefixes = listOf("tt"), isConfigurable = true,
                resources = listOf(
                    AddonResource("catalog", listOf("movie", "series"), listOf("tt")),
                    AddonResource("meta", listOf("series"), listOf("tt", "kitsu:"))
                ),
                catalogs = listOf(
                    CatalogDescriptor(ContentType.MOVIE, "top", "Top", extra = listOf("genre", "skip"),
                        genres = listOf("Drama", "Comedy"), pageSize = 50),
                    CatalogDescriptor(ContentType.SERIES, "find", "Find", extra = listOf("search"),
                        extraRequired = listOf("search"), showInHome = false)
                )
            ),
            api.getManifest("$base/manifest.json").body()!!.toDomain(base)
        )
        assertEquals(
            listOf(
                MetaPreview("tt1", ContentType.MOVIE, "First", "http://p/1.jpg", PosterShape.LANDSCAPE, releaseInfo = "2020",
                    imdbRating = 7.5f, genres = listOf("Drama"), releaseDate = "2020-05-01", sourceAddonBaseUrl = base),
                MetaPreview("tt2", ContentType.MOVIE, "Second", null, sourceAddonBaseUrl = base)
            ),
            api.getCatalog("$base/catalog/movie/top.json").body()!!.metas.map { it.toDomain(base) }
        )
        assertEquals(
            Meta("tt9", ContentType.SERIES, "Show", null, description = "About", imdbRating = 8.1f, genres = listOf("Crime"),
                runtime = "45 min", status = "Ended", director = listOf("Dee"), website = "http://w",
                cast = listOf(MetaCastMember("Ann"), MetaCastMember("Bob")),
                videos = listOf(
                    Video("tt9:1:1", "Pilot", released = "2020-01-01T00:00:00.000Z", season = 1, episode = 1, rating = 7.9),
                    Video("tt9:2:3", "Episode 3", thumbnail = "http://t/3.jpg", season = 2, episode = 3, overview = "Later", runtime = 44)
                )),
            api.getMeta("$base/meta/series/tt9.json").body()!!.meta!!.toDomain("Episode")
        )
        assertEquals(
            listOf(
                Stream(name = "HD", title = "Film 1080p", url = "http://v/1.mkv", addonName = "Cinema",
                    behaviorHints = StreamBehaviorHints(notWebReady = true, bingeGroup = "hd",
                        proxyHeaders = mapOf("Referer" to "http://r"), videoSize = 1234567890123)),
                Stream(name = "P2P", infoHash = "abc123", fileIdx = 2, sources = listOf("tracker:udp://t"), addonName = "Cinema")
            ),
            api.getStreams("$base/stream/movie/tt1.json").body()!!.streams.map { it.toDomain("Cinema", null) }
        )
        assertEquals(
            listOf(Subtitle("s1", "http://s/1.srt", "fre", "Cinema")),
            api.getSubtitles("$base/subtitles/movie/tt1.json").body()!!.subtitles.map { it.toDomain("Cinema", null) }
        )
        assertEquals(
            listOf("/cinema/manifest.json", "/cinema/catalog/movie/top.json", "/cinema/meta/series/tt9.json",
                "/cinema/stream/movie/tt1.json", "/cinema/subtitles/movie/tt1.json"),
            List(5) { server.takeRequest().target }
        )
    }
}
