/*
 * Drives the add-on manager of MainActivity under Robolectric against a local add-on server that
 * each test starts fresh. Three add-ons are installed straight through the repository before any
 * screen appears. Each test goes through the start flow to the manager and acts on one row's
 * controls, found by rowControl. It then waits with await until the repository and the rendered
 * rows agree. The server is stopped after every test, and the refresh test swaps in a new one
 * partway through.
 */
package com.sysalin.tv.ui.screens.addon

import addonserver.AddonServer
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.assertIsNotEnabled
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The installed add-ons in the manager: their order, switching one off and on, removing one, refreshing their manifests. */
@RunWith(RobolectricTestRunner::class)
class AddonListTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running
    /**
     * Manifest ids, used both as repository ids and to build each row's test tag.
     */
    private val cinema = "org.example.cinema"
    private val streams = "org.example.streams"
    private val subs = "org.example.subs"

    /**
     * Priming comes before the installs so the first bitmap work runs on the test thread. The
     * installs go cinema, streams, subs, which sets the starting order the reorder test moves
     * from.
     */
    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        val repository = compose.activity.addonRepository
        listOf("cinema", "streams", "subs").forEach { repository.installNow(server.manifestUrl(it)) }
    }

    @After fun stopServer() = server.stop()

    @Test
    fun moveUpAndDownReordersTheAddons() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        compose.waitForTag(AddonManagerTestTags.addonRow(subs))
        // Cinema is first, so it has no move-up control to use.
        compose.rowControl(cinema, hasContentDescription(activity.text(R.string.cd_move_up))).assertIsNotEnabled()

        // Subs moves up from third past streams: cinema, streams, subs becomes cinema, subs,
        // streams.
        compose.rowControl(subs, hasContentDescription(activity.text(R.string.cd_move_up))).performClick()
        compose.await { activity.addonRepository.installedNow().map { it.id } == listOf(cinema, subs, streams) }
        // Cinema moves down from first past subs, giving subs, cinema, streams.
        compose.rowControl(cinema, hasContentDescription(activity.text(R.string.cd_move_down))).performClick()
        compose.await { activity.addonRepository.installedNow().map { it.id } == listOf(subs, cinema, streams) }

        // The repository order alone is not enough: the rows' on-screen tops must also increase in
        // that order, compared through boundsInRoot.
        compose.await {
            compose.topOfTag(AddonManagerTestTags.addonRow(subs)) < compose.topOfTag(AddonManagerTestTags.addonRow(cinema)) &&
                compose.topOfTag(AddonManagerTestTags.addonRow(cinema)) < compose.topOfTag(AddonManagerTestTags.addonRow(streams))
        }
    }

    @Test
    fun disableThenEnableAnAddon() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        compose.waitForTag(AddonManagerTestTags.addonRow(streams))

        // The enabled row offers Disable; after the click the same row offers Enable, which the
        // second half of the test relies on.
        compose.rowControl(streams, hasText(activity.text(R.string.web_btn_disable))).performClick()
        compose.waitForText(activity.text(R.string.addons_badge_disabled))
        compose.await { activity.addonRepository.installedNow().single { it.id == streams }.isEnabled.not() }
        // Disabling one add-on leaves the flags of the others untouched.
        assertTrue(activity.addonRepository.installedNow().filter { it.id != streams }.all { it.isEnabled })

        compose.rowControl(streams, hasText(activity.text(R.string.web_btn_enable))).performClick()
        // No disabled badge anywhere on screen means no row is still disabled.
        compose.await {
            compose.onAllNodesWithText(activity.text(R.string.addons_badge_disabled)).fetchSemanticsNodes().isEmpty()
        }
        assertTrue(activity.addonRepository.installedNow().all { it.isEnabled })
    }

    @Test
    fun removeAnAddonAfterConfirming() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        compose.waitForTag(AddonManagerTestTags.addonRow(streams))

        // The confirmation message is formatted with the add-on's display name, so waiting for it
        // shows the dialog concerns streams.
        compose.rowControl(streams, hasText(activity.text(R.string.addon_remove))).performClick()
        compose.waitForText(activity.text(R.string.addon_delete_confirm_message, "Sample Streams"))
        compose.onNodeWithText(activity.text(R.string.addon_delete_yes)).performClick()

        compose.waitForNoTag(AddonManagerTestTags.addonRow(streams))
        // The remaining add-ons keep their relative order after the removal.
        assertEquals(listOf(cinema, subs), activity.addonRepository.installedNow().map { it.id })
        // The name is gone everywhere, dialog included.
        assertFalse(compose.onAllNodesWithText("Sample Streams").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun anAddonWhoseCatalogsLoadedShowsItWorks() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        // useUnmergedTree finds the indicator as its own node below the row's tag, even if the row
        // merges its children's semantics.
        val working = hasContentDescription(activity.text(R.string.addon_health_healthy))
        compose.await {
            compose.onAllNodes(working and hasAnyAncestor(hasTestTag(AddonManagerTestTags.addonRow(cinema))), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }
        // The streams add-on has no catalogs: nothing was fetched from it yet, so it has no level.
        assertTrue(
            compose.onAllNodes(working and hasAnyAncestor(hasTestTag(AddonManagerTestTags.addonRow(streams))), useUnmergedTree = true)
                .fetchSemanticsNodes().isEmpty()
        )
    }

    @Test
    fun refreshShowsTheManifestTheServerNowServes() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        compose.waitForTag(AddonManagerTestTags.addonRow(cinema))
        // Builds a data file that differs from the default only in cinema's name, by replacing
        // that exact JSON text. If the default file's formatting differs, nothing is replaced and
        // the last wait times out.
        val renamed = File.createTempFile("addons", ".json").apply {
            deleteOnExit()
            writeText(File(AddonServer.DEFAULT_DATA).readText().replace("\"name\": \"Sample Cinema\",", "\"name\": \"Sample Cinema Plus\","))
        }
        // The new server reuses the old port, so the installed manifest URLs, which include the
        // port, still reach it.
        val port = server.port
        server.stop()
        server = AddonServer.start(port = port, dataFile = renamed.path)

        // The refresh row is identified by its default subtitle and has to be scrolled into the
        // list before it can be clicked.
        val row = hasClickAction() and hasText(activity.text(R.string.addon_refresh_default_subtitle))
        compose.onNodeWithTag(AddonManagerTestTags.ADDON_LIST).performScrollToNode(row)
        compose.onNode(row).performClick()

        // The subtitle switching to its done text marks the refresh as finished. The list is then
        // scrolled back to cinema's row to read the new name.
        compose.waitForText(activity.text(R.string.addon_refresh_done_subtitle))
        compose.onNodeWithTag(AddonManagerTestTags.ADDON_LIST).performScrollToNode(hasTestTag(AddonManagerTestTags.addonRow(cinema)))
        compose.waitForText("Sample Cinema Plus")
    }
}
