/*
 * Each test opens Settings from the sidebar, changes one setting of a different kind by clicking
 * its rows, and checks the effect where the app shows it: a new sidebar entry, the modern shell's
 * label, a row's value, missing rows, a deleted folder or a newly opened screen. Where the
 * setting's store is reachable, the stored value is also read with runBlocking and first().
 * Servers a test starts are stopped at its end.
 */
package com.sysalin.tv.ui.screens.settings

import addonserver.AddonServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.ui.screens.addon.AddonManagerTestTags
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings from the sidebar: a setting of each kind changed, seen to take effect and kept. */
@RunWith(RobolectricTestRunner::class)
class SettingsJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before fun prime() = primeNativeGraphics()

    @Test
    fun discoverInTheSidebarAddsItsEntryToTheShell() {
        val activity = compose.activity
        val discover = activity.text(R.string.nav_discover)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(activity.text(R.string.layout_discover_location))
        compose.clickText(activity.text(R.string.layout_discover_sidebar))

        // The Discover entry is found by its content description in the unmerged tree, so an
        // icon-only entry also counts.
        compose.await {
            compose.onAllNodes(hasContentDescription(discover), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The stored location is checked after the entry shows, so screen and store agree.
        assertEquals(DiscoverLocation.SIDEBAR, runBlocking { activity.layoutPreferenceDataStore.discoverLocation.first() })
    }

    @Test
    fun theModernSidebarReplacesTheDrawer() {
        val activity = compose.activity
        val title = activity.text(R.string.layout_modern_sidebar)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(title)

        // The modern shell names the current screen in its floating pill.
        compose.await {
            // The label is searched in the unmerged tree, where it sits apart from the pill around
            // it.
            compose.onAllNodes(hasText(activity.text(R.string.nav_settings)), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(true, runBlocking { activity.layoutPreferenceDataStore.modernSidebarEnabled.first() })
        // Reopening Layout and scrolling back to the row checks that its value is read back from
        // the store as on.
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.scrollToText(title)
        compose.await { compose.rowShows(title, activity.text(R.string.trakt_setting_on)) }
    }

    @Test
    fun theFileSizeBadgeSwitchShowsTheStoredStreamBadgeSetting() {
        val activity = compose.activity
        val title = activity.text(R.string.layout_stream_file_size_badges)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(title)

        // The row reads the stream badge store back, so it turns off only once the write is stored.
        compose.await { compose.rowShows(title, activity.text(R.string.trakt_setting_off)) }
    }

    @Test
    fun playbackTogglesAndTheEssentialModeAfterConfirming() {
        val activity = compose.activity
        // With an add-on installed, Essential mode keeps the shell (no add-on setup first).
        val server = AddonServer.start()
        // The add-on is installed before Settings opens, so the switch to Essential mode keeps the
        // shell.
        activity.addonRepository.installNow(server.manifestUrl("cinema"))
        val nextEpisode = activity.text(R.string.playback_autoplay_next_episode)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.essential_playback_header_title))
        compose.clickText(nextEpisode)
        // Waits for the row to read on before the mode is changed, so the toggle is stored first.
        compose.await { compose.rowShows(nextEpisode, activity.text(R.string.trakt_setting_on)) }

        compose.clickText(activity.text(R.string.settings_experience_mode))
        // Picking Essential only asks for confirmation; the next click confirms the switch.
        compose.clickText(activity.text(R.string.experience_mode_essential))
        compose.clickText(activity.text(R.string.experience_mode_switch_to_essential))
        compose.await {
            // The Essential playback subtitle showing marks the end of the switch.
            compose.onAllNodes(hasText(activity.text(R.string.essential_playback_header_subtitle)))
                .fetchSemanticsNodes().isNotEmpty()
        }
        // Essential leaves out the advanced rows.
        assertEquals(
            0,
            compose.onAllNodes(hasClickAction() and hasText(activity.text(R.string.playback_frame_rate_matching)))
                .fetchSemanticsNodes().size
        )
        // Stopped only at the end, as the installed add-on stays in use until then.
        server.stop()
    }

    @Test
    fun aboutOpensTheLicensesAndAttributions() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.about_title))
        compose.clickText(activity.text(R.string.about_licenses_attributions))
        // Both entries must be clickable; waitForClickable waits for each to appear.
        compose.waitForClickable("TMDB")
        compose.waitForClickable("AndroidX Media3 (ExoPlayer)")
    }

    @Test
    fun advancedClearsTheContinueWatchingCache() {
        val activity = compose.activity
        // A folder holding one file stands for a cache with content.
        val cache = java.io.File(activity.filesDir, "cw_enrichment_cache").apply { mkdirs() }
        java.io.File(cache, "1.json").writeText("{}")
        val title = activity.text(R.string.advanced_clear_cw_cache)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_advanced_title))
        compose.clickText(title)
        compose.await { compose.rowShows(title, activity.text(R.string.advanced_clear_cw_cache_done)) }
        // The folder itself must be gone, not only emptied.
        assertEquals(false, cache.exists())
    }

    @Test
    fun theAddOnsEntryOpensTheAddOnManager() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.addon_title))
        // The add-on manager counts as open once its URL input is shown.
        compose.waitForTag(AddonManagerTestTags.URL_INPUT)
    }
}
