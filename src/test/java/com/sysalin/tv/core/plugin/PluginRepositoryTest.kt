/*
 * Checks that PluginManager.addRepository reads a scraper repository manifest from a local HTTP
 * server, records the repository and replaces its scrapers. It also checks that
 * PlaybackSettingsEnabledPluginNames gives the plugin names used for auto-play. The server answers
 * with whatever manifest holds at request time, so rewriting it changes what the next add reads.
 */
package com.sysalin.tv.core.plugin

import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.domain.model.ScraperInfo
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.PlaybackSettingsEnabledPluginNames
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scraper repository added by its manifest URL, served here, and the scrapers it brings. */
@RunWith(RobolectricTestRunner::class)
class PluginRepositoryTest {
    private var manifest = """{"name":"Local scrapers","scrapers":[
        {"id":"alpha","name":"Alpha","filename":"alpha.js","supportedTypes":["movie"]},
        {"id":"beta","name":"Beta","filename":"beta.js","enabled":false}]}"""
    /**
     * The server is bound to loopback on port 0, so the system picks a free port, which base then
     * reads back.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/manifest.json") { exchange ->
            val bytes = manifest.toByteArray()
            // The length sent is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After fun stop() = server.stop(0)

    @Test
    fun aManifestAddsItsRepositoryOnceAndAnUnreadableOneChangesNothing() = runBlocking {
        val manager = graph<PluginManager>("providePluginManager")
        val repository = manager.addRepository("$base/manifest.json")!!
        assertEquals("Local scrapers", repository.name)
        // alpha has no enabled field and comes out enabled; beta is off.
        assertEquals(
            listOf("alpha" to true, "beta" to false),
            manager.scrapers.first().map { it.id to it.enabled }
        )
        assertEquals(repository.id, manager.scrapers.first().first().repositoryId)

        // Added again: the same repository, its scrapers as the manifest now lists them.
        manifest = """{"name":"Renamed","scrapers":[{"id":"gamma","name":"Gamma","filename":"gamma.js"}]}"""
        // Adding the same URL again keeps the repository id and replaces alpha and beta with
        // gamma.
        assertEquals(repository.id, manager.addRepository("$base/manifest.json")!!.id)
        assertEquals(listOf("gamma"), manager.scrapers.first().map { it.id })

        // No context serves missing.json, so the server replies 404. addRepository then returns
        // null and the scrapers stay as they were.
        assertNull(manager.addRepository("$base/missing.json"))
        assertEquals(listOf("gamma"), manager.scrapers.first().map { it.id })
    }

    @Test
    fun pluginNamesForAutoPlayAreTheEnabledScrapersOnceEachSortedAndNoneWithPluginsOff() = runBlocking {
        fun scraper(id: String, name: String, enabled: Boolean = true) = ScraperInfo(id, name, "repo", enabled = enabled)
        val scrapers = listOf(scraper("b", "Beta"), scraper("a", "Alpha"), scraper("a2", "Alpha"), scraper("c", "Off", enabled = false))
        val names = PlaybackSettingsEnabledPluginNames()
        // Beta and both Alphas are enabled. The duplicate name Alpha appears once, the list is
        // sorted, and the disabled Off is left out.
        assertEquals(listOf("Alpha", "Beta"), names(true, scrapers))
        assertEquals(emptyList<String>(), names(false, scrapers))
    }
}
