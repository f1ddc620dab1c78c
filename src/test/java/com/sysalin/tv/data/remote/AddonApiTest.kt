/*
 * Serves add-on replies from a MockWebServer to the AddonApi built by NetworkModule's own
 * providers. It checks that each resource is fetched at its path under the add-on's base URL and
 * that the adapters read the fields off the wire. The replies are queued first and handed out in
 * order, so the calls below must run in the same order as the serve lines.
 */
package com.sysalin.tv.data.remote

import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.core.di.NetworkModule
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Add-on replies served over HTTP go through the AddonApi the app builds (NetworkModule's Moshi,
 * validated client and add-on Retrofit) and the committed adapters; the mapper tests take them on.
 */
@RunWith(RobolectricTestRunner::class)
class AddonApiTest {
    /**
     * The server starts as the test object is built, so its URL is ready when base is computed.
     */
    private val server = MockWebServer().apply { start() }
    private val api = NetworkModule.run {
        provideAddonApi(provideAddonRetrofit(provideValidatedOkHttpClient(ApplicationProvider.getApplicationContext()), provideMoshi()))
    }
    /**
     * base keeps the /cinema path, so each call's full URL sits under it as it would under an
     * add-on's base.
     */
    private val base = server.url("/cinema").toString()

    /**
     * Closing the server after each test frees its port.
     */
    @After fun stop() = server.close()

    private fun serve(json: String) = server.enqueue(MockResponse.Builder().addHeader("Content-Type", "application/json").body(json).build())

    @Test
    fun eachResourceIsAskedAtItsPathAndReadFromTheWire() = runBlocking {
        serve("""{"id":"org.cinema","version":"1.2.0","name":"Cinema","types":["movie"],"behaviorHints":{"configurable":true},
            "resources":["catalog",{"name":"meta","types":["series"],"idPrefixes":["tt","kitsu:"]}],
            "catalogs":[{"type":"movie","id":"top","name":"Top","pageSize":50,"showInHome":false,
              "extra":[{"name":"genre","options":["Drama","Comedy"]},{"name":"skip"}]}]}""")
        // The reply carries an unknown field, and the read below still succeeds.
        serve("""{"metas":[{"id":"tt1","type":"movie","name":"First","posterShape":"landscape","imdbRating":"7.5","unknown":{"a":1}}],"cacheMaxAge":60}""")
        serve("""{"meta":{"id":"tt9","type":"series","name":"Show","cast":["Ann"],
            "videos":[{"id":"tt9:2:3","season":2,"episode":3,"released":"2020-01-01T00:00:00.000Z","runtime":44}]}}""")
        serve("""{"streams":[{"name":"HD","url":"http://v/1.mkv",
              "behaviorHints":{"notWebReady":true,"proxyHeaders":{"request":{"Referer":"http://r"}},"videoSize":1234567890123}},
            {"name":"P2P","infoHash":"abc123","fileIdx":2,"sources":["tracker:udp://t"]}]}""")
        serve("""{"subtitles":[{"id":"s1","url":"http://s/1.srt","lang":"fre"}]}""")

        val manifest = api.getManifest("$base/manifest.json").body()!!
        // resources stays untyped: a bare string next to a map of lists.
        assertEquals(listOf("catalog", mapOf("name" to "meta", "types" to listOf("series"), "idPrefixes" to listOf("tt", "kitsu:"))), manifest.resources)
        assertEquals(true, manifest.behaviorHints?.configurable)
        val catalog = manifest.catalogs.single()
        assertEquals(listOf(50, false), listOf(catalog.pageSize, catalog.showInHome))
        assertEquals(mapOf("name" to "genre", "options" to listOf("Drama", "Comedy")), catalog.extra?.first())
        val preview = api.getCatalog("$base/catalog/movie/top.json").body()!!.metas.single()
        assertEquals(listOf("landscape", "7.5"), listOf(preview.posterShape, preview.imdbRating))
        val video = api.getMeta("$base/meta/series/tt9.json").body()!!.meta!!.videos!!.single()
        assertEquals(listOf(2, 3, 44), listOf(video.season, video.episode, video.runtime))
        // Destructuring takes the first two streams in wire order.
        val (hd, p2p) = api.getStreams("$base/stream/movie/tt1.json").body()!!.streams
        assertEquals(mapOf("Referer" to "http://r"), hd.behaviorHints?.proxyHeaders?.request)
        // 1234567890123 is beyond Int range, so videoSize must be read as a Long.
        assertEquals(1234567890123, hd.behaviorHints?.videoSize)
        assertEquals(listOf("abc123", 2, listOf("tracker:udp://t")), listOf(p2p.infoHash, p2p.fileIdx, p2p.sources))
        assertEquals("fre", api.getSubtitles("$base/subtitles/movie/tt1.json").body()!!.subtitles.single().lang)
        // takeRequest returns the recorded requests in arrival order, so the five targets line up
        // with the five calls.
        assertEquals(
            listOf("/cinema/manifest.json", "/cinema/catalog/movie/top.json", "/cinema/meta/series/tt9.json",
                "/cinema/stream/movie/tt1.json", "/cinema/subtitles/movie/tt1.json"),
            List(5) { server.takeRequest().target }
        )
    }
}
