/*
 * Runs MainActivity under Compose against AccountStandIn, whose server holds account rows per
 * table, and a local AddonServer. It checks that profile settings, add-ons and watch progress move
 * between device and account: pulled at a signed-in start, pushed after local changes, restored
 * after the device lost them while signed out, and sent to a newly created account. Each test
 * signs in through helpers and uses await to wait on the UI, on local stores reached through
 * graph, or on server rows. @After signs out and restores the settings and add-ons the tests
 * change.
 */
package com.sysalin.tv.core.sync

import addonserver.AddonServer
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.StartupSyncPreferences
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.installedNow
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.profile.AccountStandIn
import com.sysalin.tv.ui.screens.profile.click
import com.sysalin.tv.ui.screens.profile.resetProfiles
import com.sysalin.tv.ui.screens.profile.signIn
import com.sysalin.tv.ui.screens.profile.waitForProfilePicker
import com.sysalin.tv.ui.screens.profile.waitForShell
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/**
 * A profile's data travels through the account (the stand-in): what one device changes reaches
 * another after sync, the start's first sync is waited for, and a new account takes this device's data.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSyncTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        // These are the user_id values of the two accounts as stored in server rows. Rows are told
        // apart by them, and any other user_id belongs to a newly created account.
        private const val VIEWER_ID = "7d0c9f5e-1b2a-4c3d-8e4f-000000000001"
        private const val OWNER_ID = "7d0c9f5e-1b2a-4c3d-8e4f-000000000002"

        // Started once for the whole class rather than per test, so one account server serves
        // every test.
        @BeforeClass @JvmStatic fun startServer() = AccountStandIn.start()
        @AfterClass @JvmStatic fun stopServer() = AccountStandIn.stop()
    }

    private lateinit var addons: AddonServer.Running
    /**
     * A getter, so each use fetches ThemeDataStore afresh.
     */
    private val themes get() = graph<ThemeDataStore>("themeDataStore")

    @Before fun startAddonServer() {
        primeNativeGraphics()
        addons = AddonServer.start()
    }

    @After fun signOutAndReset() {
        // Signs out before the resets below, so the AMOLED, language and add-on changes are made
        // while signed out.
        compose.signIn(compose.activity, null)
        compose.activity.resetProfiles()
        runBlocking {
            themes.setAmoledMode(false)
            graph<TmdbSettingsDataStore>("tmdbSettingsDataStore").run { set(languageKey, "en") }
            compose.activity.addonRepository.installedNow().forEach { compose.activity.addonRepository.removeAddon(it.id) }
        }
        addons.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun accountAmoled(): Any? = AccountStandIn.server.rows("profile_settings_blobs").firstOrNull { it["user_id"] == VIEWER_ID }
        ?.let { (((it["settings_json"] as Map<String, Any?>)["theme_settings"] as? Map<String, Any?>)?.get("amoled_mode") as? Map<String, Any?>)?.get("value") }

    /** The share of the screen drawn pure black (the AMOLED background). */
    private fun blackShare(): Float {
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Counts pixels that exactly equal opaque black, 0xFF000000 as ARGB, and divides by all
        // pixels, so a half-black screen gives 0.5.
        return pixels.count { it == 0xFF000000.toInt() } / pixels.size.toFloat()
    }

    @Test
    fun settingsAnotherDeviceLeftOnTheAccountWinAtASignedInStartAndALocalChangeIsSentBack() {
        // Another device of the account turned AMOLED mode on.
        AccountStandIn.server.rpc(
            "viewer@example.com", "sync_push_profile_settings_blob",
            mapOf("p_profile_id" to 1L, "p_settings_json" to mapOf(
                "theme_settings" to mapOf("amoled_mode" to mapOf("type" to "boolean", "value" to true)),
                "tmdb_settings" to mapOf("language" to mapOf("type" to "string", "value" to "de")),
            )),
        )
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        compose.signIn(activity)
        compose.click("Profile 1")
        compose.waitForShell(activity)
        compose.await { runBlocking { themes.amoledMode.first() } }
        // Over 30 % of the screen black shows the AMOLED theme was drawn, not only stored.
        compose.await { blackShare() > 0.3f }
        // The start pulled before anything was pushed: the account's copy stands, TMDB's language with it.
        assertEquals(true, accountAmoled())
        assertEquals("de", runBlocking { graph<TmdbSettingsDataStore>("tmdbSettingsDataStore").settings.first().language })

        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.appearance_title))
        compose.clickText(activity.text(R.string.appearance_amoled_mode))
        // The second click turns AMOLED mode off locally, and the test waits until the push shows
        // false on the account.
        compose.await { accountAmoled() == false }
        // The account knows which of its devices wrote the settings.
        val device = graph<SyncClientIdentity>("syncClientIdentity").clientId
        // single also requires the viewer to have exactly one blob row.
        assertEquals(device, AccountStandIn.server.rows("profile_settings_blobs").single { it["user_id"] == VIEWER_ID }["client_id"])
    }

    @Test
    fun anEmptyDeviceWaitsOnHomeForTheAddOnsOfTheAccountsFirstSync() {
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        // Another device of the account installed the add-on.
        compose.signIn(activity, "owner@example.com", "owner-password")
        activity.addonRepository.installNow(addons.manifestUrl("cinema"))
        // Waits until the owner's account holds the add-on before signing out.
        compose.await { AccountStandIn.server.rows("addons").any { it["user_id"] == OWNER_ID } }
        compose.signIn(activity, null)
        runBlocking { activity.addonRepository.installedNow().forEach { activity.addonRepository.removeAddon(it.id) } }
        // Signed out while the removal settles: the account keeps its add-on.
        val settled = System.currentTimeMillis() + 2_000
        // Waits until 2 s of wall-clock time have passed.
        compose.await { System.currentTimeMillis() > settled }

        compose.signIn(activity, "owner@example.com", "owner-password")
        compose.click("Profile 1")
        // Until the add-on comes, Home loads rather than saying there is none.
        compose.await {
            assertTrue(compose.onAllNodes(hasTestTag(HomeTestTags.EMPTY), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
            compose.onAllNodes(hasText("The Glass Harbor"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // The startup sync must then record a completion time above 0 for profile 1 of the owner.
        compose.await { runBlocking { graph<StartupSyncPreferences>("startupSyncPreferences").syncCompletedAt(1, OWNER_ID).first() } > 0 }
    }

    @Test
    fun aProfileChosenAtTheStartThatTheAccountLacksGivesWayToItsFirst() {
        val activity = compose.activity
        // Creates Guest 2 and Guest 3, since it runs over 0 and 1.
        runBlocking { repeat(2) { activity.profileManager.createProfile("Guest ${it + 2}") } }
        compose.waitForProfilePicker(activity)
        compose.signIn(activity)
        // The account has profiles 1 and 2: profile 3 is gone after the sync.
        compose.click("Guest 3")
        // Profiles the account lacks are dropped: only Viewer and Kids remain, in that order, and
        // profile 1 becomes active.
        compose.await { activity.profileManager.profiles.value.map { it.name } == listOf("Viewer", "Kids") }
        compose.await { activity.profileManager.activeProfileId.value == 1 }
    }

    @Test
    fun anAccountCreatedOnTheAccountScreenGetsThisDevicesDataAndShowsWhatItHolds() {
        val activity = compose.activity
        compose.openSettings(activity)
        // The add-on is installed before any account exists, so it is this device's data that the
        // new account receives.
        activity.addonRepository.installNow(addons.manifestUrl("cinema"))
        compose.clickText(activity.text(R.string.account_title))
        compose.waitForText(activity.text(R.string.account_signin_create_desc))
        // The first text field takes the email and the second the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("newcomer@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("newcomer-password")
        compose.clickText(activity.text(R.string.account_signin_create_title))
        compose.waitForText(activity.text(R.string.account_signed_in_as, "newcomer@example.com"))
        // The new account had nothing: this device's add-on went to it, and the stats count each kind.
        val cinema = addons.manifestUrl("cinema").removeSuffix("/manifest.json")
        compose.await { AccountStandIn.server.rows("addons").any { it["user_id"] !in setOf(VIEWER_ID, OWNER_ID) && cinema in it["data_json"].toString() } }
        compose.await {
            // Both labels must appear in the text of one node: 0 plugins and a total of 1.
            compose.onAllNodes(hasText("${activity.text(R.string.account_stat_plugins)} 0", substring = true) and
                hasText("${activity.text(R.string.account_total_label)} 1", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun addOnsInstalledOnOneDeviceReachAnotherWithoutThemAtItsNextSync() {
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        compose.signIn(activity)
        compose.passStart(activity)
        // The account's copy is pulled first: an add-on installed before that pull ends gives way to it.
        compose.await { activity.startupSyncService.startupPullJob?.isCompleted == true }
        activity.addonRepository.installNow(addons.manifestUrl("cinema"))
        compose.await { AccountStandIn.server.rows("addons").any { it["user_id"] == VIEWER_ID && addons.manifestUrl("cinema").removeSuffix("/manifest.json") in it["data_json"].toString() } }

        // Signed out, this device loses the add-on without telling the account; signed in again, the account's copy comes back.
        compose.signIn(activity, null)
        runBlocking { activity.addonRepository.removeAddon(activity.addonRepository.installedNow().single().id) }
        // Signed out while the removal settles (a change settled after the sign-in would be pushed).
        val settled = System.currentTimeMillis() + 2_000
        compose.await { System.currentTimeMillis() > settled }
        compose.signIn(activity)
        // Asks for a sync now; the add-on count returning to 1 shows the account's copy was
        // pulled.
        activity.startupSyncService.requestSyncNow()
        compose.await { activity.addonRepository.installedNow().size == 1 }
    }

    @Test
    fun everyEpisodesResumePointTravelsThroughTheAccount() {
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        compose.signIn(activity)
        compose.passStart(activity)
        val progress = graph<WatchProgressPreferences>("watchProgressPreferences")
        fun episode(number: Int) = WatchProgress(
            "tt9000102", "series", "tt9000102:1:$number", position = 300_000L * number, duration = 1_800_000L,
            lastWatched = 1_000L * number, season = 1, episode = number
        )
        runBlocking { progress.saveProgress(listOf(episode(1), episode(2))) }
        // Both episodes reach the account, not only the title's latest one.
        fun accountProgress() = AccountStandIn.server.rows("watch_progress").firstOrNull { it["user_id"] == VIEWER_ID }?.get("data_json").toString()
        compose.await { "tt9000102:1:1" in accountProgress() && "tt9000102:1:2" in accountProgress() }

        // Signed out, this device loses its progress; signed in again, the pull gives back each episode's resume point.
        compose.signIn(activity, null)
        runBlocking { progress.replaceAllProgress(emptyList()) }
        compose.signIn(activity)
        activity.startupSyncService.requestSyncNow()
        // Keys are season-to-episode pairs, so both episodes of season 1 must come back.
        compose.await { runBlocking { progress.getAllEpisodeProgress("tt9000102").first() }.keys == setOf(1 to 1, 1 to 2) }
    }
}
