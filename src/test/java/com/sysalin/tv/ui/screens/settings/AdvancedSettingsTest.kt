/*
 * Drives the Advanced settings screen of the launched MainActivity under Robolectric, reaching
 * stores through `graph` by name and the screens through the shared compose helpers. Each test
 * goes from Settings into Advanced with openAdvanced, clicks rows found by their string resources,
 * then waits with await until a stored value, a shown text or a node's bounds change. Stores are
 * read with runBlocking and first(), so the checks look at what was persisted, not only at what is
 * drawn. Servers a test starts are stopped by that test, and after every test resetProfiles runs
 * on the activity.
 */
package com.sysalin.tv.ui.screens.settings

import addonserver.AddonServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.requestFocus
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.assessment.QuickStartProfile
import com.sysalin.tv.core.assessment.measureDevice
import com.sysalin.tv.core.assessment.recommendBuffers
import com.sysalin.tv.core.player.LastPlaybackDiagnostics
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.profile.click
import com.sysalin.tv.ui.screens.profile.resetProfiles
import com.sysalin.tv.ui.screens.profile.waitForShell
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedtestserver.SpeedTestServer

/** The tools of Advanced: speed test, diagnostics, device assessment and the library's transfer. */
@RunWith(RobolectricTestRunner::class)
class AdvancedSettingsTest {
    /**
     * The rule launches MainActivity for each test; compose.activity is the live instance that
     * strings, managers and stores are reached through.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before fun prime() = primeNativeGraphics()

    /**
     * Runs after every test, which undoes the first test's remembered-profile switch and its added
     * "Kids" profile.
     */
    @After fun resetProfiles() = compose.activity.resetProfiles()

    /**
     * A getter defers the lookup to each use; a plain initializer would run when JUnit builds the
     * class, before the rule has started the activity.
     */
    private val store get() = graph<PlayerSettingsDataStore>("playerSettingsDataStore")

    /**
     * Every test starts on the app's first screen, so this path through Settings is taken before
     * any Advanced row can be clicked.
     */
    private fun openAdvanced() {
        compose.openSettings(compose.activity)
        compose.clickText(compose.activity.text(R.string.settings_advanced_title))
    }

    @Test
    fun withTheLastProfileRememberedTheProfilesAreEditedFromAdvanced() {
        val activity = compose.activity
        openAdvanced()
        compose.clickText(activity.text(R.string.advanced_remember_last_profile))
        // The toggle is stored asynchronously; waiting until the flow's first value is true keeps
        // the next click from racing the write.
        compose.await { runBlocking { activity.profileManager.rememberLastProfileEnabled.first() } }
        compose.clickText(activity.text(R.string.profile_settings_profiles))
        compose.click(activity.text(R.string.profile_add))
        compose.onNode(hasSetTextAction()).performTextReplacement("Kids")
        compose.click(activity.text(R.string.action_save))
        // The save is checked in the profile manager's state rather than on screen, so the test
        // goes on only once the profile really exists.
        compose.await { activity.profileManager.profiles.value.any { it.name == "Kids" } }
        // Done leaves the editing; choosing a profile goes back to the app.
        compose.click(activity.text(R.string.action_done))
        // Picking a profile by its shown name returns to the app; waitForShell then waits until
        // the shell is drawn again.
        compose.click("Profile 1")
        compose.waitForShell(activity)
    }

    @Test
    fun theSpeedTestShowsTheLatencyAndSpeedOfItsServers() {
        val server = SpeedTestServer.start()
        // The app's speed test is pointed at the local server through this property, which must be
        // set before the test row is clicked.
        System.setProperty("speedtest.baseUrl", server.baseUrl)
        try {
            openAdvanced()
            compose.clickText(compose.activity.text(R.string.advanced_speed_test))
            // A result is a clickable row whose text contains "Mbps"; the longer timeout gives
            // every download time to finish before the count is read.
            compose.await(60_000) {
                compose.onAllNodes(hasClickAction() and hasText("Mbps", substring = true)).fetchSemanticsNodes().isNotEmpty()
            }
            // Three targets, four streams each.
            assertEquals(12, server.downloads.get())
        } finally {
            // The finally block clears the property and stops the server even when the wait times
            // out, so later tests in this process don't reach a dead address.
            System.clearProperty("speedtest.baseUrl")
            server.stop()
        }
    }

    @Test
    fun theDiagnosticsCardShowsTheLastPlayback() {
        openAdvanced()
        // The diagnostics are written after Advanced is already open, so the card must follow the
        // store's change rather than a value read when it was first drawn.
        runBlocking { store.setLastPlaybackDiagnostics(LastPlaybackDiagnostics(host = "media.example", rebufferCount = 2, rebufferTotalMs = 900)) }
        // The expected lines are built from the same resources with the same values, so the check
        // doesn't depend on their wording.
        compose.scrollToText(compose.activity.getString(R.string.diag_host, "media.example"))
        compose.scrollToText(compose.activity.getString(R.string.diag_rebuffers, 2, 900L))
    }

    @Test
    fun theAssessmentAppliesItsBufferSettingsOnTheSecondPress() {
        val activity = compose.activity
        val apply = activity.text(R.string.assessment_apply_title)
        openAdvanced()
        compose.clickText(activity.text(R.string.assessment_open))
        // Each setting to verify says why: the engine in use is this build's player.
        compose.scrollToText(activity.text(R.string.assessment_grounds_engine_ok))
        compose.clickText(apply)
        compose.waitForText(activity.text(R.string.assessment_apply_arm_sub))
        assertEquals(com.sysalin.tv.data.local.BufferSettings(), runBlocking { store.playerSettings.first() }.bufferSettings)
        compose.clickText(apply)
        compose.waitForText(activity.text(R.string.assessment_apply_done_sub))

        // No speed test and no playback yet: the recommendation rests on the memory alone.
        val expected = recommendBuffers(measureDevice(activity, null, null))
        val settings = runBlocking { store.playerSettings.first() }
        assertEquals(expected.targetBufferSizeMb, settings.bufferSettings.targetBufferSizeMb)
        // The maximum buffer is expected at a fixed 50_000 ms, while the three shorter thresholds
        // come straight from QuickStartProfile.
        assertEquals(50_000, settings.bufferSettings.maxBufferMs)
        assertEquals(QuickStartProfile.minBufferMs, settings.bufferSettings.minBufferMs)
        assertEquals(QuickStartProfile.initialBufferMs, settings.bufferSettings.bufferForPlaybackMs)
        assertEquals(QuickStartProfile.rebufferMs, settings.bufferSettings.bufferForPlaybackAfterRebufferMs)
        assertEquals(expected.allowLargeTargetBuffer, settings.allowLargeTargetBuffer)
        // The two flags are stored as opposites: a device allowed a large target buffer gets no
        // managed budget, and the other way round.
        assertEquals(!expected.allowLargeTargetBuffer, settings.bufferBudgetManaged)
    }

    @Test
    fun anExportedLibraryComesBackOnImport() {
        val activity = compose.activity
        val library = graph<LibraryPreferences>("libraryPreferences")
        val item = SavedLibraryItem(id = "tt9000002", type = "movie", name = "Copper Lanterns")
        openAdvanced()
        runBlocking { library.addItem(item) }
        compose.clickText(activity.text(R.string.library_transfer_export))
        compose.waitForText(activity.getString(R.string.library_transfer_export_done, 1))
        // libraryTransferFile gives the export's file, and its raw text must hold the saved title.
        assertTrue(libraryTransferFile(activity).readText().contains("Copper Lanterns"))

        // Removing the item first means the import's count of 1 and the final single-name list can
        // only come from the exported file.
        runBlocking { library.removeItem(item.id, item.type) }
        compose.clickText(activity.text(R.string.library_transfer_import))
        compose.waitForText(activity.getString(R.string.library_transfer_import_done, 1))
        assertEquals(listOf("Copper Lanterns"), runBlocking { library.libraryItems.first() }.map { it.name })
    }

    @Test
    fun focusScrollingBringsTheFocusedCardToTheStartOfItsRow() {
        val server = AddonServer.start()
        val activity = compose.activity
        activity.installCinemaAndStreams(server)
        // The hero section is turned off through the store before Home is opened, so the rows lay
        // out without it when they are measured.
        runBlocking { activity.layoutPreferenceDataStore.setHeroSectionEnabled(false) }
        openAdvanced()
        compose.clickText(activity.text(R.string.advanced_sysalin_focus_scroll))
        // Waits for the stored flag, so Home is opened only after focus scrolling is on.
        compose.await { runBlocking { activity.layoutPreferenceDataStore.sysalinFocusScrollEnabled.first() } }

        // The third poster of the first row, in view from the start: focused, its row scrolls it to the start.
        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()
        val card = hasClickAction() and hasText("Orbit of Small Things")
        compose.await { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        // Card positions are taken relative to the rows list's left edge, so offsets in the root,
        // such as the sidebar, cancel out.
        val rowsLeft = compose.onNodeWithTag(HomeTestTags.ROWS).fetchSemanticsNode().boundsInRoot.left
        // Before focus the card must sit more than 200 px in; after focus it must come within 80
        // px, for example from 260 to 24.
        assertTrue(compose.onNode(card).fetchSemanticsNode().boundsInRoot.left - rowsLeft > 200f)
        compose.onNode(card).requestFocus()
        compose.await { compose.onNode(card).fetchSemanticsNode().boundsInRoot.left - rowsLeft < 80f }
        // The server is stopped only after the last check, as the Home rows load from it.
        server.stop()
    }
}
