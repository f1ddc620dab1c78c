package com.sysalin.tv.ui.screens.stream

import accountserver.AccountServer
import addonserver.AddonServer
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.lifecycleScope
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.plugin.PluginManager
import com.sysalin.tv.core.sync.SyncClientIdentity
import com.sysalin.tv.data.local.ACCOUNT_BASE_URL_PROPERTY
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.player.PlayerTestTags
import com.sysalin.tv.ui.screens.player.awaitPlayback
import com.sysalin.tv.ui.screens.player.awaitPlayer
import com.sysalin.tv.ui.screens.tmdb.TmdbStandIn
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.sysalin.tv.ui.screens.profile.resetProfiles
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pluginserver.PluginServer

/**
 * The plugin repository the account keeps for the profile, synced when the profile is chosen: its
 * scraper's stream beside the add-ons' and playing, its failing scraper giving none, and its
 * on/off state put back on the account; against the account, plugin repository, add-on and TMDB
 * stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class PluginStreamsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        @get:ClassRule
        @JvmStatic
        val tmdb = TmdbStandIn()

        lateinit var addons: AddonServer.Running
        lateinit var plugins: PluginServer.Running
        lateinit var account: AccountServer.Running

        /** Before the app starts: it reads its servers once, when its graph is made. */
        @BeforeClass @JvmStatic fun startServers() {
            addons = AddonServer.start()
            plugins = PluginServer.start(addons.baseUrl("streams"))
            // The viewer's first profile keeps the stand-in's repository (at its own port in the data file).
            val data = File.createTempFile("account", ".json").apply {
                deleteOnExit()
                writeText(File(AccountServer.DEFAULT_DATA).readText().replace("http://127.0.0.1:8600/manifest.json", plugins.manifestUrl))
            }
            account = AccountServer.start(dataFile = data.path)
            System.setProperty(ACCOUNT_BASE_URL_PROPERTY, account.baseUrl)
        }

        @AfterClass @JvmStatic fun stopServers() {
            System.clearProperty(ACCOUNT_BASE_URL_PROPERTY)
            account.stop()
            plugins.stop()
            addons.stop()
        }
    }

    private val pluginManager get() = graph<PluginManager>("providePluginManager")

    @Before fun signIn() {
        primeNativeGraphics()
        compose.activity.installCinemaAndStreams(addons)
        runBlocking { compose.activity.authManager.signInWithEmail("viewer@example.com", "secret-password").getOrThrow() }
    }

    /**
     * Signed out (the client's kept session outlives a test's app), the first profile named as
     * before the account's sync, with no plugin repository left.
     */
    @After fun signOut() {
        val activity = compose.activity
        val signOut = activity.lifecycleScope.launch { activity.authManager.signOut() }
        compose.await { signOut.isCompleted }
        activity.resetProfiles()
        runBlocking { pluginManager.repositories.first().forEach { pluginManager.removeRepository(it.id) } }
    }

    @Test
    fun theAccountsRepositoryGivesItsScrapersStreamWhichPlaysAndAFailingScraperNone() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000005", "The Paper Fox")
        // Choosing the profile synced the account's repository and fetched its two scrapers.
        compose.await { runBlocking { pluginManager.scrapers.first().size == 2 } }
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
        compose.waitForText("Local Files 1080p")
        compose.waitForText("Sample 1080p")
        assertTrue(compose.onAllNodes(hasText("Broken Mirror", substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())

        compose.onNode(clickableText("Local Files 1080p")).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        val player = compose.awaitPlayer(activity)
        compose.awaitPlayback { player.isPlaying }
        assertEquals("${addons.baseUrl("streams")}media/paperfox-plugin-1080p.wav", player.currentMediaItem?.localConfiguration?.uri.toString())

        // Switched off here, the repository is switched off on the account too.
        runBlocking { pluginManager.setRepositoryEnabled(pluginManager.repositories.first().single().id, false) }
        assertEquals(listOf(plugins.manifestUrl to false), account.rows("plugin_repositories").map { it["url"] to it["enabled"] })
        // The account knows which device sent it.
        assertEquals(graph<SyncClientIdentity>("syncClientIdentity").clientId, account.rows("plugin_repositories").single()["client_id"])
    }
}
