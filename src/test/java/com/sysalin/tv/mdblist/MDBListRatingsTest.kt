/*
 * Drives the app UI through Settings to save an MDBList key against a local MDBList server, whose
 * address is passed in a system property. Local add-on servers supply the title whose details are
 * opened. An accepted key is confirmed by a rating shown on the details screen. A refused key is
 * confirmed by a toast and by the settings row still showing no key.
 */
package com.sysalin.tv.mdblist

import addonserver.AddonServer
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.MDBLIST_BASE_URL_PROPERTY
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.settings.MDBLIST_KEY_FIELD_TAG
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import com.sysalin.tv.ui.screens.settings.rowShows
import mdblistserver.MDBListServer
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Settings' MDBList key against the stand-in: an accepted key shows the title's ratings, a refused one says so. */
@RunWith(RobolectricTestRunner::class)
class MDBListRatingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: MDBListServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        primeNativeGraphics()
        // The property points the app's MDBList client at the local server; @After clears it so
        // later tests don't inherit it.
        server = MDBListServer.start().also { System.setProperty(MDBLIST_BASE_URL_PROPERTY, it.baseUrl) }
        addons = AddonServer.start()
        // Installs the add-ons that provide movie tt9000001, which the first test opens.
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServers() {
        server.stop()
        System.clearProperty(MDBLIST_BASE_URL_PROPERTY)
        addons.stop()
    }

    /** From the start: Settings, Integrations, MDBList's API key row, then [key] saved in its dialog. */
    private fun enterKey(key: String) {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText("MDBList")
        compose.clickText(activity.text(R.string.mdblist_api_key_title))
        compose.waitForTag(MDBLIST_KEY_FIELD_TAG)
        // performTextReplacement clears whatever the field held before it types the key.
        compose.onNodeWithTag(MDBLIST_KEY_FIELD_TAG).performTextReplacement(key)
        compose.clickText(activity.text(R.string.action_save))
    }

    @Test
    fun anAcceptedKeyShowsTheTitlesRatingsOnItsDetails() {
        val activity = compose.activity
        enterKey("mdb-demo-key")
        // The row reading "configured" shows the key was accepted and stored before the details
        // are opened.
        compose.await { compose.rowShows(activity.text(R.string.mdblist_api_key_title), activity.text(R.string.tracking_credentials_configured)) }

        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        // Waits for a node that carries both the rating source's content description and the value
        // 88 served for this title.
        compose.await {
            compose.onAllNodes(hasContentDescription("Rotten Tomatoes") and hasText("88")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun aRefusedKeyShowsItsErrorAndIsNotStored() {
        val activity = compose.activity
        enterKey("not-a-key")
        // ShadowToast reads the latest toast Robolectric recorded. The row afterwards still reads
        // "not set", which shows the refused key was not kept.
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.mdblist_key_invalid) }
        compose.await { compose.rowShows(activity.text(R.string.mdblist_api_key_title), activity.text(R.string.tracking_credentials_not_set)) }
    }
}
