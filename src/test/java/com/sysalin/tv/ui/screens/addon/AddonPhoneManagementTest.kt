/*
 * Installs cinema and streams from a local add-on server, opens one of the manager's Manage from
 * phone rows, and reads the address its QR dialog shows. Plain HTTP calls through phone() then
 * play the role of the phone. Each change the phone POSTs is answered 202 and takes effect only
 * after the TV's confirmation dialog shows its summary and is clicked. confirmOnTv then polls
 * api/status until it reads applied. One test edits the add-on list; the other saves a collection
 * with a tmdb source and follows it to Home.
 */
package com.sysalin.tv.ui.screens.addon

import addonserver.AddonServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.player.pressBack
import com.sysalin.tv.ui.screens.tmdb.TmdbStandIn
import com.sysalin.tv.ui.screens.tmdb.enableTmdb
import java.net.ConnectException
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Manage from phone: the manager's rows open the QR dialog of the configuration server, and a
 * phone-side client at the address it shows changes the add-ons and the collections, as the TV
 * confirms them.
 */
@RunWith(RobolectricTestRunner::class)
class AddonPhoneManagementTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        listOf("cinema", "streams").forEach { compose.activity.addonRepository.installNow(server.manifestUrl(it)) }
    }

    @After fun stopServer() = server.stop()

    /**
     * As a static ClassRule, the tmdb rule wraps all of the class's tests once rather than each
     * test separately.
     */
    companion object {
        @get:ClassRule
        @JvmStatic
        val tmdb = TmdbStandIn()
    }

    /** Opens the manager's Manage from phone row of [subtitle] and reads the address its dialog shows. */
    private fun openPhoneDialog(subtitle: Int): String {
        val activity = compose.activity
        compose.openAddonManager(activity)
        // The two phone rows differ only by subtitle, so the subtitle picks the row, scrolled into
        // view before the click.
        val row = hasClickAction() and hasText(activity.text(subtitle))
        compose.onNodeWithTag(AddonManagerTestTags.ADDON_LIST).performScrollToNode(row)
        compose.onNode(row).performClick()
        return compose.phoneDialogAddress()
    }

    /** Confirms the phone's change on the TV; the phone's page then reads "applied". */
    private fun confirmOnTv(address: String, summary: String) {
        val activity = compose.activity
        compose.waitForText(activity.text(R.string.addon_confirm_title))
        compose.waitForText(summary)
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.addon_confirm_confirm))).performClick()
        // The confirm click alone is not awaited as proof: the phone side must report applied.
        compose.await { JSONObject(phone("${address}api/status").second).getString("status") == "applied" }
    }

    @Test
    fun addonsInstalledAndRemovedFromThePhoneChangeTheList() {
        val activity = compose.activity
        val address = openPhoneDialog(R.string.addon_manage_from_phone_subtitle)
        compose.waitForText(activity.text(R.string.addon_qr_scan_instruction))
        // The address is plain http on loopback with a port, so the test's own requests reach it.
        assertTrue(address.startsWith("http://127.0.0.1:"))
        assertTrue(phone(address).second.contains(activity.text(R.string.web_manage_addons_title)))
        val state = JSONObject(phone("${address}api/state").second)
        // Index 0 is cinema, installed first; its URL is reused as given so the phone keeps it.
        val cinemaUrl = state.getJSONArray("addons").getJSONObject(0).getString("url")
        assertEquals(2, state.getJSONArray("addons").length())

        // The phone sends the whole desired list: keep cinema, add subs, leave out streams. The
        // TV's summary therefore lists streams as removed.
        val change = JSONObject().put("urls", JSONArray(listOf(cinemaUrl, server.manifestUrl("subs"))))
        assertEquals(202, phone("${address}api/addons", change.toString()).first)
        confirmOnTv(address, "${activity.text(R.string.addon_confirm_removed)}: Sample Streams")

        // The kept add-on stays first and the new one follows.
        compose.await { activity.addonRepository.installedNow().map { it.id } == listOf("org.example.cinema", "org.example.subs") }
        compose.onNodeWithTag(AddonManagerTestTags.ADDON_LIST).performScrollToNode(hasTestTag(AddonManagerTestTags.addonRow("org.example.subs")))
        assertTrue(compose.onAllNodes(hasTestTag(AddonManagerTestTags.addonRow("org.example.streams"))).fetchSemanticsNodes().isEmpty())

        // Close stops the server.
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.addon_qr_close))).performClick()
        // Once Close stops the server, requests fail with ConnectException, which runCatching
        // turns into the value checked.
        compose.await { runCatching { phone("${address}api/status") }.exceptionOrNull() is ConnectException }
    }

    @Test
    fun aFolderWithATmdbSourceSavedFromThePhoneShowsOnHome() {
        enableTmdb()
        val activity = compose.activity
        val address = openPhoneDialog(R.string.addon_manage_collections_from_phone_subtitle)
        // The source takes its id from the first search result and its title from the metadata
        // endpoint for that id.
        val company = JSONArray(phone("${address}api/tmdb/search?type=COMPANY&query=orbit").second).getJSONObject(0)
        val id = company.getInt("id")
        val title = JSONObject(phone("${address}api/tmdb/metadata?type=COMPANY&id=$id").second).getString("title")
        val source = JSONObject().put("provider", "tmdb").put("sourceType", "COMPANY").put("title", title).put("tmdbId", id)
        val folder = JSONObject().put("id", "f1").put("title", "Studio Picks").put("sources", JSONArray().put(source))
        // Payload shape: collections, each with id, title and folders; each folder with id, title
        // and sources.
        val collections = JSONArray().put(JSONObject().put("id", "c1").put("title", "Evenings").put("folders", JSONArray().put(folder)))
        assertEquals(202, phone("${address}api/collections", collections.toString()).first)
        confirmOnTv(address, "${activity.text(R.string.addon_pending_collections_replace)}: Evenings")

        compose.onNode(hasClickAction() and hasText(activity.text(R.string.addon_qr_close))).performClick()
        val home = hasContentDescription(activity.text(R.string.nav_home))
        // Counts checks. The first check and every 125th after it press back. Since each await
        // check idles the main looper 16 ms, that is about one press per 2 s of looper time, until
        // the Home nav entry is shown.
        var frames = 0
        compose.await {
            if (frames++ % 125 == 0) compose.pressBack(activity)
            compose.onAllNodes(home, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(home, useUnmergedTree = true).performClick()
        compose.waitForTag(HomeTestTags.ROWS)
        val card = hasClickAction() and hasText("Studio Picks")
        // Scrolling throws until the card's row exists, so the failure is treated as "not yet" and
        // retried.
        compose.await { runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(card) }.isSuccess }
        // The label can match more than one node, so the first is taken and its click action
        // invoked directly.
        compose.onAllNodes(card).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // Opening the folder lists titles from its tmdb source; this is one of them.
        compose.waitForText("Orbit of Small Things")
    }
}
