package com.sysalin.tv.data.repository

import com.sysalin.tv.ui.screens.home.graph
import addonserver.AddonServer
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.repository.AddonRepository
import com.sysalin.tv.domain.repository.CatalogRepository
import com.sysalin.tv.domain.repository.MetaRepository
import com.sysalin.tv.domain.repository.StreamRepository
import com.sysalin.tv.domain.repository.SubtitleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The add-on repositories of the app's Hilt graph against the stand-in add-on servers, with the
 * add-ons installed through the app's AddonRepository. Installed in this order: Other Meta (meta
 * and streams for the tt8 prefix only, though it holds a tt9 title), Broken (meta, streams and
 * subtitles for tt9, its server stopped), then the stand-in's cinema, streams and subs, and More
 * Streams.
 */
@RunWith(RobolectricTestRunner::class)
class AddonRepositoriesTest {
    private val main = AddonServer.start()
    private val more = AddonServer.start(dataFile = "com/sysalin/tv/data/repository/more-addons.json")
    private val gone = AddonServer.start(dataFile = "com/sysalin/tv/data/repository/more-addons.json")

    private val addons = graph<AddonRepository>("addonRepositoryImpl")
    private val catalogs = graph<CatalogRepository>("catalogRepositoryImpl")
    private val metas = graph<MetaRepository>("metaRepositoryImpl")
    private val streams = graph<StreamRepository>("streamRepositoryImpl")
    private val subtitles = graph<SubtitleRepository>("subtitleRepositoryImpl")

    @Before
    fun install() = runBlocking {
        val urls = listOf(more.manifestUrl("othermeta"), gone.manifestUrl("broken")) +
            listOf("cinema", "streams", "subs").map(main::manifestUrl) + more.manifestUrl("morestreams")
        for (url in urls) {
            val addon = (addons.fetchAddon(url) as NetworkResult.Success).data
            assertTrue(addons.installDescriptor(addon).isSuccess)
        }
        withTimeout(10_000) { addons.getInstalledAddons().first { it.size == urls.size } }
        gone.stop()
    }

    @After
    fun stop() {
        main.stop()
        more.stop()
    }

    @Test
    fun catalogPageCarriesSearchAndSkipExtras() = runBlocking {
        val base = main.baseUrl("cinema").trimEnd('/')
        fun page(skip: Int, extra: Map<String, String>) =
            catalogs.getCatalog(base, "org.example.cinema", "Sample Cinema", "cinema.movies", "Sample Movies", "movie", skip, 10, extra)

        // The page keeps the search it was asked with, for its next pages.
        val found = page(0, mapOf("search" to "harbor")).final()
        assertEquals(mapOf("search" to "harbor"), found.extraArgs)
        assertEquals(base, found.items.first().sourceAddonBaseUrl)

        val second = page(10, emptyMap()).final()
        assertEquals(listOf("tt9000011", "tt9000012"), second.items.map { it.id })
        assertEquals(1, second.currentPage)
        assertTrue(second.hasMore)
        assertTrue(!page(20, emptyMap()).final().hasMore)
    }

    @Test
    fun metaComesFromTheAddonServingTheTypeAndIdPrefix() = runBlocking {
        // Other Meta (tt8 only) is skipped and Broken fails; Sample Cinema answers.
        val meta = metas.getMetaFromAllAddons("series", "tt9000101").final()
        assertEquals("Lighthouse Keepers", meta.name)
        assertTrue(meta.videos.any { it.id == "tt9000101:1:1" })

        // No add-on has it (Sample Cinema answers 404, Broken fails): an error.
        val missing = metas.getMetaFromAllAddons("movie", "tt9999999").toList().last()
        assertTrue(missing is NetworkResult.Error)

        val direct = metas.getMeta(main.baseUrl("cinema"), "movie", "tt9000003").final()
        assertEquals("Orbit of Small Things", direct.name)
    }

    @Test
    fun streamsAreGatheredFromEveryStreamAddonDespiteAFailingOne() = runBlocking {
        val results = streams.getStreamsFromAllAddons("movie", "tt9000001").toList()
        assertEquals(NetworkResult.Loading, results.first())
        val groups = (results.last() as NetworkResult.Success).data
        assertEquals(setOf("Sample Streams", "More Streams"), groups.map { it.addonName }.toSet())
        assertEquals(
            setOf("Sample 1080p", "Sample 720p", "More 4K"),
            groups.flatMap { it.streams }.map { it.name }.toSet()
        )
        assertTrue(groups.all { group -> group.streams.all { it.addonName == group.addonName } })

        // No add-on has a stream for this id and one failed: an error naming the failed one.
        val failed = streams.getStreamsFromAllAddons("movie", "tt9000002").toList().last()
        assertTrue(failed is NetworkResult.Error && failed.message.startsWith("Broken Add-on:"))
    }

    @Test
    fun subtitlesComeFromTheSubtitleAddons() = runBlocking {
        val found = subtitles.getSubtitles("movie", "tt9000001")
        assertEquals(listOf("eng", "spa"), found.map { it.lang })
        assertTrue(found.all { it.addonName == "Sample Subtitles" && it.url.startsWith(main.baseUrl("subs")) })
        assertEquals(emptyList<Any>(), subtitles.getSubtitles("movie", "tt8000001"))
    }

    private suspend fun <T> Flow<NetworkResult<T>>.final(): T =
        when (val result = withTimeout(30_000) { last() }) {
            is NetworkResult.Success -> result.data
            else -> throw AssertionError("Expected a success, got $result")
        }
}
