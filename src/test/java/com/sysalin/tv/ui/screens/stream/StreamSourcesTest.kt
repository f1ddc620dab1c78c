/*
 * End-to-end tests of how a title's streams are listed and played, run through MainActivity
 * against local add-on, debrid, TorrServer and account servers. Their URLs reach the app through
 * system properties. The account server lives for the whole class, and the other three are
 * restarted for every test. Each test sets options in data stores taken from graph, or through the
 * settings screens. It then opens The Paper Fox or a series episode and checks the list's order,
 * badges and filters, or the URL that playingUri reports the player is playing.
 */
package com.sysalin.tv.ui.screens.stream

import accountserver.AccountServer
import addonserver.AddonServer
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.lifecycleScope
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.DEBRID_BASE_URL_PROPERTY
import com.sysalin.tv.core.streams.StreamBadgeRule
import com.sysalin.tv.core.torrent.TORRSERVER_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.ACCOUNT_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.repository.StreamSortMode
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.topOfText
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.library.LibraryTestTags
import com.sysalin.tv.ui.screens.player.PlayerTestTags
import com.sysalin.tv.ui.screens.player.awaitPlayback
import com.sysalin.tv.ui.screens.player.awaitPlayer
import com.sysalin.tv.ui.screens.player.pressBack
import com.sysalin.tv.ui.screens.settings.DebridSettingsTestTags
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import com.sysalin.tv.ui.screens.settings.rowShows
import com.sysalin.tv.ui.screens.settings.scrollToText
import com.sysalin.tv.domain.model.DebridPickerMode
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.DebridStreamPicker
import debridserver.DebridServer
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import torrserver.TorrServer

/**
 * Hash that the cached 1080p torrent's debrid download URLs carry, as the prefix checks below
 * expect.
 */
private const val CACHED_HASH = "3f8a6c1e9b2d4f7a0c5e8b1d3f6a9c2e4b7d0f1a"
/**
 * Hash the torrent server is asked for when the 720p torrent plays through it.
 */
private const val SWARM_HASH = "b5d1f8a3c6e9b2d4f7a0c3e6b9d2f5a8c1e4b7d0"

/**
 * A title's streams and the ways they play: in the debrid settings' order, through a debrid
 * account, through the torrent engine once P2P is allowed, in an external player (whose end opens
 * the next episode), and the account's cloud library; against the add-on, debrid and TorrServer
 * stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class StreamSourcesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        // Shared by every test in the class. It is lateinit because the static setup assigns it.
        lateinit var account: AccountServer.Running

        /** Before the app starts: it reads its account server once, when its graph is made. */
        @BeforeClass @JvmStatic fun startAccountServer() {
            account = AccountServer.start()
            System.setProperty(ACCOUNT_BASE_URL_PROPERTY, account.baseUrl)
        }

        @AfterClass @JvmStatic fun stopAccountServer() {
            account.stop()
            // Cleared after the class, so no later class in the same JVM reads a stopped server's
            // URL.
            System.clearProperty(ACCOUNT_BASE_URL_PROPERTY)
        }
    }

    private lateinit var addons: AddonServer.Running
    private lateinit var debrid: DebridServer.Running
    private lateinit var torrServer: TorrServer.Running

    /**
     * Every test gets new add-on, debrid and torrent servers, and the debrid and TorrServer URLs
     * are set again as properties for each run.
     */
    @Before fun startServers() {
        primeNativeGraphics()
        addons = AddonServer.start()
        debrid = DebridServer.start()
        torrServer = TorrServer.start()
        System.setProperty(DEBRID_BASE_URL_PROPERTY, debrid.baseUrl)
        System.setProperty(TORRSERVER_BASE_URL_PROPERTY, torrServer.baseUrl)
        compose.activity.installCinemaAndStreams(addons)
    }

    /**
     * The properties are cleared before the servers stop.
     */
    @After fun stopServers() {
        System.clearProperty(DEBRID_BASE_URL_PROPERTY)
        System.clearProperty(TORRSERVER_BASE_URL_PROPERTY)
        addons.stop()
        debrid.stop()
        torrServer.stop()
    }

    /**
     * A getter, so each use looks the store up from the app graph by name.
     */
    private val debridSettings get() = graph<DebridSettingsDataStore>("debridSettingsDataStore")

    /**
     * Opens The Paper Fox's streams; the 720p torrent row appearing marks the list as loaded.
     */
    private fun openPaperFoxStreams(activity: MainActivity) {
        compose.openDetails(activity, "movie", "tt9000005", "The Paper Fox")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
        compose.waitForText("Sample Torrent 720p")
    }

    /** The media the player screen plays, once it plays. */
    private fun playingUri(activity: MainActivity): String {
        compose.waitForTag(PlayerTestTags.SCREEN)
        val player = compose.awaitPlayer(activity)
        compose.awaitPlayback { player.isPlaying }
        // Takes the URI of the player's current item as text. A missing item gives "null", which
        // no prefix check accepts.
        return player.currentMediaItem?.localConfiguration?.uri.toString()
    }

    @Test
    fun streamsAreSortedDedupedAndBadgedAsTheSettingsSay() {
        // Set before the screen opens. ORIGINAL keeps the add-ons' order, size badges are off, and
        // one rule adds the Full HD badge, which the end of the test expects on both 1080p
        // streams.
        runBlocking {
            debridSettings.setSortMode(StreamSortMode.ORIGINAL)
            graph<StreamBadgeSettingsDataStore>("streamBadgeSettingsDataStore").apply {
                setShowFileSizeBadges(false)
                setRules(listOf(StreamBadgeRule("full-hd", "1080p", "Full HD")))
            }
        }
        val activity = compose.activity
        openPaperFoxStreams(activity)
        // In the add-ons' original order, with the mirror of a torrent listed twice.
        compose.waitForText("Sample Torrent 1080p (mirror)")
        // topOfText compares vertical positions: a smaller top is higher in the list.
        assertTrue(compose.topOfText("Sample 1080p") < compose.topOfText("Sample Torrent 1080p"))

        // Smallest first: the mirror shows no more.
        runBlocking { debridSettings.setSortMode(StreamSortMode.SIZE_ASC) }
        compose.onNodeWithTag(StreamScreenTestTags.REFRESH_CHIP).performClick()
        compose.await { compose.onAllNodes(hasText("Sample Torrent 1080p (mirror)")).fetchSemanticsNodes().isEmpty() }
        // Ascending size puts the 720p torrent first, then the 1080p stream, then the 1080p
        // torrent.
        assertTrue(compose.topOfText("Sample Torrent 720p") < compose.topOfText("Sample 1080p"))
        assertTrue(compose.topOfText("Sample 1080p") < compose.topOfText("Sample Torrent 1080p"))
        // The rule's badge on both 1080p streams, and no file size.
        assertEquals(2, compose.onAllNodes(hasText("Full HD"), useUnmergedTree = true).fetchSemanticsNodes().size)
        // No node shows a size text, because size badges were switched off above.
        assertTrue(compose.onAllNodes(hasText("1.8 GB"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aTorrentAsksForP2pConsentThenPlaysThroughTheTorrentEngine() {
        // Without earlier consent, choosing a torrent shows the P2P dialog first, and accepting it
        // lets playback go through TorrServer.
        val activity = compose.activity
        openPaperFoxStreams(activity)
        compose.onNode(clickableText("Sample Torrent 720p")).performClick()
        compose.waitForText(activity.getString(R.string.p2p_consent_title))
        compose.onNode(clickableText(activity.getString(R.string.p2p_consent_accept))).performClick()

        // The player plays a TorrServer stream URL, and that server was asked for the 720p
        // torrent's hash.
        assertTrue(playingUri(activity).startsWith("${torrServer.baseUrl}/stream/"))
        assertTrue(SWARM_HASH in torrServer.requestedHashes())
    }

    @Test
    fun theExternalPlayerChosenGetsTheStreamAndItsEndOpensTheNextEpisode() {
        // ASK_EVERY_TIME makes a chosen stream open a player picker. Auto-play-next is on so that
        // a finished external playback moves on.
        runBlocking {
            graph<PlayerSettingsDataStore>("playerSettingsDataStore").apply {
                setPlayerPreference(PlayerPreference.ASK_EVERY_TIME)
                setStreamAutoPlayNextEpisodeEnabled(true)
            }
        }
        val activity = compose.activity
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).performClick()
        compose.waitForText("Sample 720p")
        compose.onNode(clickableText("Sample 720p")).performClick()
        compose.waitForText(activity.getString(R.string.playback_player_external))
        compose.onNode(clickableText(activity.getString(R.string.playback_player_external))).performClick()

        lateinit var launched: Intent
        // Robolectric records started activities instead of running them; the wait polls until the
        // picker's intent is there and keeps it.
        compose.await { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.also { launched = it } != null }
        assertEquals(Intent.ACTION_VIEW, launched.action)
        // The intent carries the add-on's S1E1 720p media URL as data and the series name as the
        // title extra.
        assertEquals("${addons.baseUrl("streams")}media/tt9000101-s1e1-720p.mp4", launched.data.toString())
        assertEquals("Lighthouse Keepers", launched.getStringExtra("title"))

        // The player app reports it played to the end: the next episode's streams open.
        val result = Intent().putExtra("position", 600_000).putExtra("duration", 600_000).putExtra("end_by", "playback_completion")
        compose.runOnUiThread { shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, result) }
        compose.waitForText("S1 · E2")
    }

    @Test
    fun aWrongDebridKeyShowsItsErrorTheRightOneLinksAndACachedStreamPlaysFromTheAccount() {
        // A key the debrid server rejects shows TorBox's invalid-key message, a valid one
        // connects, and afterwards the cached torrent is resolved through that account.
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText(activity.text(R.string.debrid_title))
        compose.waitForTag(DebridSettingsTestTags.providerRow("torbox"))
        compose.onNodeWithTag(DebridSettingsTestTags.providerRow("torbox")).performClick()
        compose.waitForTag(DebridSettingsTestTags.KEY_FIELD)
        // performTextReplacement replaces the whole field, so the second key is not appended to
        // the first.
        compose.onNodeWithTag(DebridSettingsTestTags.KEY_FIELD).performTextReplacement("not-a-key")
        compose.onNode(clickableText(activity.text(R.string.action_save))).performClick()
        compose.waitForText(activity.text(R.string.debrid_invalid_torbox_api_key))

        compose.onNodeWithTag(DebridSettingsTestTags.KEY_FIELD).performTextReplacement("tb-demo-key")
        compose.onNode(clickableText(activity.text(R.string.action_save))).performClick()
        // Polled, because checking the key is a round trip to the debrid server.
        compose.await { compose.rowShows("TorBox", activity.text(R.string.debrid_connected)) }

        openPaperFoxStreams(activity)
        // TorBox holds the 1080p torrent: its card says so, and it plays from the account.
        compose.await { compose.onAllNodes(hasText("TorBox"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(clickableText("Sample Torrent 1080p")).performClick()
        // The path holds provider, hash and file index 0, so the file comes from the TorBox
        // account and not from the torrent server.
        assertTrue(playingUri(activity).startsWith("${debrid.baseUrl}/dl/torbox/$CACHED_HASH/0/"))
    }

    @Test
    fun torboxSignsInWithACodeAndTheStreamFormatNamesItsStreams() {
        // Device-code sign-in: the app asks the debrid server for a code and shows it, and waits
        // until the code is approved on the server with a key.
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText(activity.text(R.string.debrid_title))
        compose.waitForTag(DebridSettingsTestTags.providerRow("torbox"))
        compose.onNodeWithTag(DebridSettingsTestTags.providerRow("torbox")).performClick()
        compose.clickText(activity.getString(R.string.debrid_connect_provider, "TorBox"))
        var code = ""
        // Polls until the server has issued a code and that same code is on screen; the last one
        // is taken if more than one was issued.
        compose.await {
            code = debrid.deviceCodes().lastOrNull().orEmpty()
            code.isNotEmpty() && compose.onAllNodes(hasText(code), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The code clicked goes to the clipboard.
        compose.onNode(hasClickAction() and hasText(code)).performClick()
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.debrid_device_auth_code_copied) }
        assertEquals(code, activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        // Approving the code with the key on the server side is what the app's sign-in waits for;
        // the connected message follows.
        assertTrue(debrid.approveDevice(code, "tb-demo-key"))
        compose.waitForText(activity.text(R.string.debrid_device_auth_connected))
        // Cancel closes the dialog, and the TorBox row then reads connected.
        compose.clickText(activity.text(R.string.action_cancel))
        compose.await { compose.rowShows("TorBox", activity.text(R.string.debrid_connected)) }

        compose.clickText(activity.text(R.string.debrid_formatter_title))
        compose.waitForTag(DebridSettingsTestTags.NAME_TEMPLATE_FIELD)
        // The template uses the {service} and {resolution} placeholders. The save is confirmed by
        // reading the stored streamPreferences, not the screen.
        compose.onNodeWithTag(DebridSettingsTestTags.NAME_TEMPLATE_FIELD).performTextReplacement("{service} {resolution}")
        compose.clickText(activity.text(R.string.action_save))
        compose.await { runBlocking { debridSettings.settings.first() }.streamPreferences.nameTemplate == "{service} {resolution}" }

        // The cached 1080p torrent is named by the template: the account's service and its resolution.
        compose.openDetails(activity, "movie", "tt9000005", "The Paper Fox")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
        // With the template, the cached 1080p torrent is listed as TorBox 1080p.
        compose.waitForText("TorBox 1080p")
    }

    /**
     * Opens Settings, Integrations, Debrid, and treats the TorBox row appearing as the screen
     * being ready.
     */
    private fun openDebridSettings(activity: MainActivity) {
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText(activity.text(R.string.debrid_title))
        compose.waitForTag(DebridSettingsTestTags.providerRow("torbox"))
    }

    /**
     * Matches substrings over the unmerged tree, so text inside longer strings or merged nodes
     * counts too. True only when nothing matches.
     */
    private fun noText(text: String) = compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()

    @Test
    fun theStreamRulesChosenInTheDebridSettingsDecideWhichDebridStreamsAreListed() {
        // The key goes straight into the store, so the rules apply to TorBox results without a
        // sign-in through the screens.
        runBlocking { debridSettings.setApiKey("torbox", "tb-demo-key") }
        val activity = compose.activity
        openDebridSettings(activity)
        compose.clickText(activity.text(R.string.debrid_stream_size_range_title))
        // Caps debrid streams at 2 GB; the next two clicks exclude 720p.
        compose.clickText(activity.getString(R.string.debrid_size_range_up_to, "2 GB"))
        compose.clickText(activity.text(R.string.debrid_picker_excluded_resolutions_title))
        compose.clickText("720p")
        compose.clickText(activity.text(R.string.action_save))
        // The row's summary showing 720p confirms the exclusion was saved.
        compose.await { compose.rowShows(activity.text(R.string.debrid_picker_excluded_resolutions_title), "720p") }

        compose.openDetails(activity, "movie", "tt9000005", "The Paper Fox")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
        compose.waitForText("Sample 1080p")
        // The 2.4 GB torrent is past the size range and the other one is 720p; the 1.8 GB stream is no debrid stream.
        assertTrue(noText("Sample Torrent"))
    }

    @Test
    fun showAllAndResetClearTheRulesAndTheServiceChosenResolves() {
        // Two providers get keys and the rules are preset: at most 2 GB, and English as a
        // preferred language.
        runBlocking {
            debridSettings.setApiKey("torbox", "tb-demo-key")
            debridSettings.setApiKey("premiumize", "pm-demo-key")
            debridSettings.updateStreamPreferences {
                it.copy(sizeMaxGb = 2, picks = mapOf(DebridStreamPicker(DebridPickerMode.PREFERRED, DebridStreamAttribute.LANGUAGES) to setOf("English")))
            }
        }
        val activity = compose.activity
        openDebridSettings(activity)
        // Real-Debrid has no key here, so its row reads not set.
        assertTrue(compose.rowShows(activity.text(R.string.debrid_real_debrid_api_key_title), activity.text(R.string.debrid_not_set)))
        val preferredLanguages = activity.text(R.string.debrid_picker_preferred_languages_title)
        val sizeRange = activity.text(R.string.debrid_stream_size_range_title)
        // Show everything lifts the size cap, which the size row then shows as any, but it keeps
        // the preferred language. Reset clears that as well.
        compose.clickText(activity.text(R.string.debrid_filters_show_everything_title))
        // The rows above the list's end are composed again once scrolled to.
        compose.scrollToText(sizeRange)
        compose.await { compose.rowShows(sizeRange, activity.text(R.string.debrid_size_range_any)) }
        compose.scrollToText(preferredLanguages)
        assertTrue(compose.rowShows(preferredLanguages, "English"))
        compose.clickText(activity.text(R.string.debrid_filters_reset_title))
        compose.scrollToText(preferredLanguages)
        compose.await { compose.rowShows(preferredLanguages, activity.text(R.string.debrid_selection_count_any)) }

        val enable = activity.text(R.string.debrid_enable_title)
        // Debrid is switched off and on again, and the row's text is checked after each click.
        compose.clickText(enable)
        compose.await { compose.rowShows(enable, activity.text(R.string.trakt_setting_off)) }
        compose.clickText(enable)
        compose.await { compose.rowShows(enable, activity.text(R.string.trakt_setting_on)) }
        // Resolve with picks which keyed provider handles debrid streams; Premiumize takes over
        // from TorBox.
        compose.clickText(activity.text(R.string.debrid_resolve_with))
        compose.waitForTag(DebridSettingsTestTags.providerOption("premiumize"))
        compose.onNodeWithTag(DebridSettingsTestTags.providerOption("premiumize")).performClick()
        compose.await { compose.rowShows(activity.text(R.string.debrid_resolve_with), "Premiumize") }

        // Premiumize checks the cache and resolves the cached torrent.
        openPaperFoxStreams(activity)
        compose.await { compose.onAllNodes(hasText("Premiumize"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(clickableText("Sample Torrent 1080p")).performClick()
        // Same hash and file index as with TorBox, under Premiumize's path.
        assertTrue(playingUri(activity).startsWith("${debrid.baseUrl}/dl/premiumize/$CACHED_HASH/0/"))
    }

    @Test
    fun aPreparedStreamSaysItIsReadyAndItsExpiredLinkIsFetchedAfresh() {
        // Here the services' links serve their files for 5 s.
        debrid.stop()
        // The running server is stopped and restarted from a temporary copy of its data file with
        // a shorter link lifetime, and the property is pointed at the new server.
        val data = File.createTempFile("debrid", ".json").apply {
            deleteOnExit()
            // The replacement applies only if the data file holds that exact text, spacing
            // included.
            writeText(File(DebridServer.DEFAULT_DATA).readText().replace("\"link_lifetime_seconds\": 21600", "\"link_lifetime_seconds\": 5"))
        }
        debrid = DebridServer.start(dataFile = data.path)
        System.setProperty(DEBRID_BASE_URL_PROPERTY, debrid.baseUrl)
        runBlocking { debridSettings.setApiKey("torbox", "tb-demo-key") }
        val activity = compose.activity
        openDebridSettings(activity)
        // Choosing to prepare two streams makes the app resolve links before any is chosen; the
        // setting shows its warning once picked.
        compose.clickText(activity.text(R.string.debrid_prepare_stream_count))
        compose.clickText(activity.getString(R.string.debrid_prepare_count_many, 2))
        compose.waitForText(activity.text(R.string.debrid_prepare_stream_count_warning))

        openPaperFoxStreams(activity)
        // The instant-playback message shows once links have been prepared.
        compose.waitForText(activity.text(R.string.debrid_prepare_instant_playback))
        val prepared = System.currentTimeMillis()
        // Waits 6 s, past the 5 s lifetime, so the prepared link has expired by the time the
        // stream is chosen.
        compose.await { System.currentTimeMillis() - prepared > 6_000 }
        compose.onNode(clickableText("Sample Torrent 1080p")).performClick()
        // The app shows the stale-stream toast and fetches a new link, which still plays from
        // TorBox.
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.debrid_stale_stream) }
        assertTrue(playingUri(activity).startsWith("${debrid.baseUrl}/dl/torbox/$CACHED_HASH/0/"))
    }

    @Test
    fun theCloudLibraryListsTheAccountsFilesAndPlaysOne() {
        // The cloud library needs a debrid key and its setting on, and the test also signs an
        // account in before opening it.
        runBlocking {
            debridSettings.setApiKey("torbox", "tb-demo-key")
            debridSettings.setCloudLibraryEnabled(true)
        }
        val activity = compose.activity
        compose.passStart(activity)
        // The cloud library is offered to a signed-in account (the account stand-in's).
        val signIn = activity.lifecycleScope.launch { activity.authManager.signInWithEmail("viewer@example.com", "secret-password") }
        compose.await { signIn.isCompleted }
        // try/finally signs out and resets profiles even when a check fails, so later tests start
        // signed out.
        try {
            compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
            compose.clickText(activity.text(R.string.debrid_cloud_library))
            compose.waitForTag(LibraryTestTags.cloudItem("torbox:0"))
            // Opens the cloud item and picks the file. The OnClick semantics action is invoked
            // directly, and the lambda is reused to play the same file twice.
            val playFile = {
                compose.waitForTag(LibraryTestTags.cloudItem("torbox:0"))
                compose.onNodeWithTag(LibraryTestTags.cloudItem("torbox:0")).performSemanticsAction(SemanticsActions.OnClick)
                compose.clickText("Lighthouse.Keepers.S01E01.720p.mkv")
            }
            playFile()
            assertTrue(playingUri(activity).startsWith("${debrid.baseUrl}/dl/torbox/"))
            // Left 12 s in, the file plays on from there the next time.
            val first = compose.awaitPlayer(activity)
            // The seek runs on the UI thread, where the player is accessed.
            compose.runOnUiThread { first.seekTo(12_000L) }
            // Presses Back only while the player screen is still there, and polls until it is
            // gone, so a slow exit neither stops the wait early nor gets extra presses.
            compose.await {
                if (compose.onAllNodes(hasTestTag(PlayerTestTags.SCREEN)).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(activity)
                compose.onAllNodes(hasTestTag(PlayerTestTags.SCREEN)).fetchSemanticsNodes().isEmpty()
            }
            playFile()
            compose.waitForTag(PlayerTestTags.SCREEN)
            val second = compose.awaitPlayer(activity)
            compose.awaitPlayback { second.isPlaying }
            // At least 11 s leaves 1 s of slack below the 12 s seek for where the saved position
            // landed.
            assertTrue("resumed at ${second.currentPosition}", second.currentPosition >= 11_000L)
        } finally {
            // On the app's own scope: signing out needs the main thread, which a blocking call would hold.
            val signOut = activity.lifecycleScope.launch { activity.authManager.signOut() }
            compose.await { signOut.isCompleted }
            activity.resetProfiles()
        }
    }
}
