/*
 * Checks the rows of Playback, Layout, Appearance and Debug, each by what it changes elsewhere:
 * the player opening at once, the stored buffers, poster titles, card widths, the menu's position,
 * drawn sizes, library contents and the player's log. Tests that need catalogs start the add-on
 * server, install its add-ons and stop it at the end. Stored values are read through the
 * playerSettings getter or a store's first() and polled with await. After every test the interface
 * scale is set back to 100 and the Debug account tab back on, as the comment there explains.
 */
package com.sysalin.tv.ui.screens.settings

import addonserver.AddonServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.BufferSettings
import com.sysalin.tv.data.local.DebugSettingsDataStore
import com.sysalin.tv.data.local.UiScalePreference
import com.sysalin.tv.data.local.LibraryPreferences
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.player.PlayerTestTags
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
import org.robolectric.shadows.ShadowLog
import com.sysalin.tv.ui.screens.player.awaitPlayback
import com.sysalin.tv.ui.screens.player.playToneMovie

/** The rows of Playback, Layout, Appearance and Debug, each seen to do its work from the start. */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before fun prime() = primeNativeGraphics()

    // The interface scale and the Debug settings are app-wide stores that outlive a test's app.
    @After fun restoreAppWideSettings() = runBlocking {
        UiScalePreference.set(compose.activity, 100)
        graph<DebugSettingsDataStore>("debugSettingsDataStore").setAccountTabEnabled(true)
    }

    /**
     * Reads a fresh snapshot on each access, so every retry of an await sees the latest stored
     * settings.
     */
    private val playerSettings get() = runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").playerSettings.first() }

    @Test
    fun theAutoPlayRowMakesPlayOpenTheFirstStreamInThePlayer() {
        val server = AddonServer.start()
        val activity = compose.activity
        activity.installCinemaAndStreams(server)
        val mode = activity.text(R.string.playback_autoplay_mode)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.essential_playback_header_title))
        compose.clickText(mode)
        compose.clickText(activity.text(R.string.playback_autoplay_first_stream))
        // Waits for the stored mode before opening the details, so Play already uses the new mode.
        compose.await { playerSettings.streamAutoPlayMode == StreamAutoPlayMode.FIRST_STREAM }

        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        // Plays season 1, episode 1; reaching the player screen shows no stream list was shown in
        // between.
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        server.stop()
    }

    @Test
    fun resetToDefaultReturnsTheBufferSettings() {
        val activity = compose.activity
        val minimum = activity.text(R.string.playback_buffer_min)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.essential_playback_header_title))
        compose.clickText(minimum)
        // One press of + raises the minimum by 5_000 ms, as the wait below expects the default
        // plus 5_000.
        compose.clickText("+")
        compose.clickText(activity.text(R.string.action_apply))
        compose.await { playerSettings.bufferSettings.minBufferMs == BufferSettings.DEFAULT_MIN_BUFFER_MS + 5_000 }

        // The buffer section's reset comes before the network section's.
        val reset = activity.text(R.string.playback_reset_to_default)
        compose.scrollToText(reset)
        // Both sections have a reset row; onFirst takes the buffer section's, and the OnClick
        // action is fired on the node directly.
        compose.onAllNodes(hasClickAction() and hasText(reset)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // Equality with a fresh BufferSettings() means every buffer field is back at its default,
        // not just the minimum.
        compose.await { playerSettings.bufferSettings == BufferSettings() }
        // Back up to the row (the reset may have scrolled it away).
        compose.scrollToText(minimum)
        // The row must show the default in the form "<value> ms".
        compose.await { compose.rowShows(minimum, "${BufferSettings.DEFAULT_MIN_BUFFER_MS} ms") }
    }

    @Test
    fun postersLoseTheirTitlesWhenTheLabelsAreSwitchedOff() {
        val server = AddonServer.start()
        val activity = compose.activity
        activity.installCinemaAndStreams(server)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(activity.text(R.string.layout_poster_labels))
        compose.await { compose.rowShows(activity.text(R.string.layout_poster_labels), activity.text(R.string.trakt_setting_off)) }

        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()
        compose.waitForTag(HomeTestTags.ROWS)
        compose.await {
            // performScrollToNode throws while the card isn't in the list yet; runCatching turns
            // that into a retry until the catalog has loaded.
            runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasContentDescription("The Glass Harbor")) }.isSuccess
        }
        compose.await {
            // The card is found by its content description, which the title switch doesn't remove.
            compose.onAllNodes(hasContentDescription("The Glass Harbor"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // Only the card's own placeholder title is left (it lies under the poster image).
        assertEquals(1, compose.onAllNodes(hasText("The Glass Harbor"), useUnmergedTree = true).fetchSemanticsNodes().size)
        server.stop()
    }

    @Test
    fun theFocusedPosterExpandsToItsBackdrop() {
        val server = AddonServer.start()
        val activity = compose.activity
        activity.installCinemaAndStreams(server)
        // The series row first, so the hero shows a series and the movie is only on its card.
        runBlocking {
            // The catalog keys are stored before Home is opened, so the rows come in this order.
            activity.layoutPreferenceDataStore.setHomeCatalogOrderKeys(
                listOf("org.example.cinema_series_cinema.series", "org.example.cinema_movie_cinema.movies")
            )
        }
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(activity.text(R.string.layout_focused_poster_expand))
        // Waits for the stored switch before Home is opened.
        compose.await { runBlocking { activity.layoutPreferenceDataStore.focusedPosterBackdropExpandEnabled.first() } }

        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()
        val card = hasClickAction() and hasText("Copper Lanterns")
        compose.await { runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(card) }.isSuccess }
        // The width is taken before focus, as the poster's own width.
        val posterWidth = compose.onNode(card).fetchSemanticsNode().size.width
        compose.await {
            // Focus may fail while the card is still being laid out, so the request is retried
            // until the card reports focus.
            runCatching { compose.onNode(card).requestFocus() }
            compose.onAllNodes(card and isFocused()).fetchSemanticsNodes().isNotEmpty()
        }
        // After the expand delay the card widens from its poster to its 16:9 backdrop.
        compose.await { compose.onNode(card).fetchSemanticsNode().size.width > posterWidth * 2 }
        server.stop()
    }

    @Test
    fun theMenuMovesAboveTheScreens() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(activity.text(R.string.layout_menu_position))
        compose.clickText(activity.text(R.string.layout_menu_top))

        // The menu's entries now show their names, in a row above Settings' own entries.
        val library = hasClickAction() and hasText(activity.text(R.string.nav_library))
        val appearance = hasClickAction() and hasText(activity.text(R.string.appearance_title))
        compose.await { compose.onAllNodes(library).fetchSemanticsNodes().isNotEmpty() }
        compose.await { compose.onAllNodes(appearance).fetchSemanticsNodes().isNotEmpty() }
        // The Library entry's bottom must not be below the Appearance entry's top, which places
        // the menu above Settings' entries.
        assertTrue(compose.onNode(library).fetchSemanticsNode().boundsInRoot.bottom <= compose.onNode(appearance).fetchSemanticsNode().boundsInRoot.top)
        // The stored position is checked after the layout check, so both agree.
        assertEquals(NavigationMenuPosition.TOP, runBlocking { activity.layoutPreferenceDataStore.navigationMenuPosition.first() })
    }

    @Test
    fun theInterfaceScaleEnlargesWhatTheAppDraws() {
        val activity = compose.activity
        val layout = hasClickAction() and hasText(activity.text(R.string.settings_layout_title))
        compose.openSettings(activity)
        // The Layout row's height at the default scale is the reference.
        val before = compose.onNode(layout).fetchSemanticsNode().size.height
        compose.clickText(activity.text(R.string.ui_scale_title))
        compose.clickText("115 %")
        // Any growth passes; the test doesn't require exactly 115 % of the height.
        compose.await { compose.onNode(layout).fetchSemanticsNode().size.height > before }
    }

    @Test
    fun debugGeneratesSampleTitlesAndHidesTheAccountEntry() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.debug_title))
        compose.clickText(activity.text(R.string.debug_generate_library_title))
        compose.await {
            // The count must be exactly 10, which holds only if the library starts empty in this
            // test.
            runBlocking { graph<LibraryPreferences>("libraryPreferences").libraryItems.first() }.size == 10
        }
        // The result text must report the same 10 titles.
        compose.waitForText(activity.getString(R.string.debug_generate_library_result_added, 10))

        // The tab starts on, as @After restores, so this click turns it off and the Account entry
        // must vanish.
        compose.clickText(activity.text(R.string.debug_account_tab_title))
        compose.await {
            compose.onAllNodes(hasClickAction() and hasText(activity.text(R.string.account_title))).fetchSemanticsNodes().isEmpty()
        }
        // The sample error is a playback error; the sync code row opens the sync code screen.
        compose.clickText(activity.text(R.string.debug_error_dialog_title))
        compose.waitForText(activity.text(R.string.debug_playback_error_title))
        // The dialog is closed before the next row, so its click reaches Debug.
        compose.clickText(activity.text(R.string.debug_dismiss))
        compose.clickText(activity.text(R.string.debug_sync_code_title))
        compose.waitForText(activity.text(R.string.account_generate_sync_desc))
    }

    @Test
    fun debugsBufferLogsMakeThePlayerLogItsBuffer() {
        val server = AddonServer.start()
        val activity = compose.activity
        activity.installCinemaAndStreams(server)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.debug_title))
        compose.clickText(activity.text(R.string.debug_buffer_logs_title))
        // Waits for the stored switch before playback starts, so the player reads it as on.
        compose.await { runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").bufferLogsEnabled.first() } }

        compose.playToneMovie(activity)
        // ShadowLog records the app's log lines in the test; passing needs a line from
        // PlayerViewModel starting with BUFFER_STATE.
        compose.awaitPlayback { ShadowLog.getLogsForTag("PlayerViewModel").any { it.msg.startsWith("BUFFER_STATE") } }
        // Buffer logs are turned back off before the test ends.
        runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").setBufferLogsEnabled(false) }
        server.stop()
    }
}
