/*
 * Installs the cinema add-on from an AddonServer before each test and exercises the add-on
 * manager's catalog order screen. The test clicks the move-up and disable controls inside tagged
 * catalog rows. It then waits for the layout preference store's order and disabled keys, and for
 * the rows' on-screen order, to match. Choosing "follow add-ons" again clears the saved order and
 * brings back the add-ons' own order.
 */
package com.sysalin.tv.ui.screens.addon

import addonserver.AddonServer
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home catalog order, from the add-on manager: move a catalog, hide one, follow the add-ons again. */
@RunWith(RobolectricTestRunner::class)
class AddonCatalogOrderTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running
    /**
     * Catalog keys in the form the layout store saves them, as they are compared with its lists.
     */
    private val movies = "org.example.cinema_movie_cinema.movies"
    private val series = "org.example.cinema_series_cinema.series"

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        // installNow puts the add-on in place before the test opens the manager, so the catalog
        // rows already exist.
        compose.activity.addonRepository.installNow(server.manifestUrl("cinema"))
    }

    @After fun stopServer() = server.stop()

    /**
     * Limits the match to controls inside one catalog row, because every row has the same move and
     * disable controls.
     */
    private fun catalogControl(key: String, label: String, byDescription: Boolean = false) = compose.onNode(
        hasClickAction() and (if (byDescription) hasContentDescription(label) else hasText(label)) and
            hasAnyAncestor(hasTestTag(AddonManagerTestTags.catalogRow(key)))
    )

    @Test
    fun moveAndHideHomeCatalogs() {
        val activity = compose.activity
        val layout = activity.layoutPreferenceDataStore
        compose.openAddonManager(activity)
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.addon_reorder_title))).performClick()
        compose.waitForTag(AddonManagerTestTags.catalogRow(series))
        // The search-only catalog needs input, so Home cannot show it.
        assertEquals(0, compose.onAllNodes(hasText("Movie Search")).fetchSemanticsNodes().size)
        val follow = compose.onNode(hasClickAction() and hasText(activity.text(R.string.catalog_order_follow_addons)))
        // With no saved order, the follow-add-ons option starts selected.
        follow.assertIsSelected()

        // Moving series up over movies saves an explicit order, with series first.
        catalogControl(series, activity.text(R.string.cd_move_up), byDescription = true).performClick()
        compose.await { runBlocking { layout.homeCatalogOrderKeys.first() } == listOf(series, movies) }
        // The on-screen order is checked by comparing each row's top position, where a smaller top
        // means higher on screen.
        compose.await {
            compose.topOfTag(AddonManagerTestTags.catalogRow(series)) < compose.topOfTag(AddonManagerTestTags.catalogRow(movies))
        }
        // An explicit order turns off the follow-add-ons option.
        follow.assertIsNotSelected()

        catalogControl(movies, activity.text(R.string.web_btn_disable)).performClick()
        // Disabling saves the catalog's key in the disabled list while its row stays in the
        // manager.
        compose.await { runBlocking { layout.disabledHomeCatalogKeys.first() } == listOf(movies) }
        compose.waitForText(activity.text(R.string.addons_badge_disabled))
        // The disabled row is still listed under its add-on and type label.
        compose.onNodeWithText("Sample Cinema · Movie").assertExists()

        follow.performClick()
        // Following the add-ons again saves an empty order list rather than the add-ons' order.
        compose.await { runBlocking { layout.homeCatalogOrderKeys.first() }.isEmpty() }
        // With no saved order the add-ons' own order returns, movies above series.
        compose.await {
            compose.topOfTag(AddonManagerTestTags.catalogRow(movies)) < compose.topOfTag(AddonManagerTestTags.catalogRow(series))
        }
    }
}
