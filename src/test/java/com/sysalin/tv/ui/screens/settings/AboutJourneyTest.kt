package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.CONTRIBUTIONS_BASE_URL_PROPERTY
import com.sysalin.tv.core.di.GITHUB_BASE_URL_PROPERTY
import com.sysalin.tv.core.di.SUPPORTERS_BASE_URL_PROPERTY
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.updater.UpdatePreferences
import creditsserver.CreditsServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import releaseserver.ReleaseServer

/** From the start, against the release and credits stand-ins: the update banner and the credits. */
@RunWith(RobolectricTestRunner::class)
class AboutJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val releases = ReleaseServer.start()
    private val credits = CreditsServer.start()

    @Before fun pointTheAppAtTheStandIns() {
        primeNativeGraphics()
        System.setProperty(GITHUB_BASE_URL_PROPERTY, releases.baseUrl)
        System.setProperty(SUPPORTERS_BASE_URL_PROPERTY, credits.baseUrl)
        System.setProperty(CONTRIBUTIONS_BASE_URL_PROPERTY, credits.baseUrl)
        // The update settings outlive a test's app (a process-wide DataStore): the banner on, nothing ignored.
        runBlocking {
            UpdatePreferences(compose.activity).run {
                setUpdateBannerEnabled(true)
                setIgnoredTag("")
            }
        }
    }

    @After fun stop() {
        listOf(GITHUB_BASE_URL_PROPERTY, SUPPORTERS_BASE_URL_PROPERTY, CONTRIBUTIONS_BASE_URL_PROPERTY).forEach(System::clearProperty)
        releases.stop()
        credits.stop()
    }

    @Test
    fun aNewerReleaseShowsTheBannerAndDownloadsItsApk() {
        val activity = compose.activity
        compose.passStart(activity)
        // The stand-in's latest release (its prerelease is newer, but not the latest).
        compose.waitForText("v1.1.0")
        // With its release notes.
        compose.waitForText(activity.text(R.string.update_release_notes))
        compose.waitForText("Faster Home rows and a screensaver.")
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.update_download))).performClick()
        // Robolectric's package manager lets no app install packages: the app asks for it.
        compose.waitForText(activity.text(R.string.update_unknown_sources))
        compose.waitForText(activity.text(R.string.update_download_complete))
        val apk = File(activity.cacheDir, "updates/SysalinTV-1.1.0.apk")
        assertArrayEquals(ReleaseServer.assetBytes("SysalinTV-1.1.0.apk", 65536), apk.readBytes())
        assertEquals(listOf("/example-owner/SysalinTV-Custom/releases/download/v1.1.0/SysalinTV-1.1.0.apk"), releases.downloads())
    }

    @Test
    fun theCreditsTabsListTheStandInsPeople() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.about_title))
        // This build's source code, on the release server's GitHub.
        compose.clickText(activity.text(R.string.about_github_custom))
        assertEquals("${releases.baseUrl}/example-owner/SysalinTV-Custom", shadowOf(activity).nextStartedActivity.dataString)
        compose.clickText(activity.text(R.string.about_supporters_contributors))
        compose.waitForText("Ada Lovelace")
        compose.waitForText("Thanks for the subtitles!")
        // A supporter's dialog shows the donations page as a QR code on request.
        compose.clickText("Ada Lovelace")
        compose.clickText(activity.text(R.string.contributors_show_kofi_qr))
        compose.waitForText(activity.text(R.string.contributors_hide_kofi_qr))
        compose.clickText(activity.text(R.string.action_close))
        compose.clickText("Sponsors")
        compose.waitForText("example-sponsor")
        compose.clickText(activity.text(R.string.contributors_tab))
        // Each contributor once, with the contributions of all repositories.
        compose.waitForText(activity.text(R.string.contributors_total_contributions, 44))
        compose.clickText("subtitle-fixer")
        compose.clickText(activity.text(R.string.contributors_open_github))
        assertEquals("${credits.baseUrl}/profiles/subtitle-fixer", shadowOf(activity).nextStartedActivity.dataString)
    }
}
