/*
 * Runs the whole app under Robolectric against an account server started once per class. The first
 * test checks that a supporter theme can only be chosen and drawn once the signed-in account's
 * THEMES entitlement arrives from the app's own server, judging both by ThemeDataStore and by
 * pixels of a screen capture. The second test checks that a grant on a server saved as self-hosted
 * yields no entitlements and no tier. After each test the account is signed out and the theme
 * reset, so the next test starts locked.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.di.SupabaseModule
import com.sysalin.tv.data.local.ServerConfigurationStore
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.data.remote.supabase.MemberAccessRemoteDataSource
import com.sysalin.tv.data.remote.supabase.MembershipOverviewRemoteDataSource
import com.sysalin.tv.data.repository.MemberAccessRepository
import com.sysalin.tv.data.repository.MembershipOverviewRepository
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.CosmeticEntitlements
import com.sysalin.tv.domain.model.ServerConfiguration
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.profile.AccountStandIn
import com.sysalin.tv.ui.screens.profile.onAppScope
import com.sysalin.tv.ui.screens.profile.signIn
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A supporter theme stays locked without the account's THEMES entitlement; with it, it colours the screen.
 * Entitlements come from the official server alone.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeEntitlementTest {
    /**
     * Launches MainActivity for each test; every UI helper below works through this rule and its
     * activity.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        // The server outlives single tests, so grants made in one test stay on it for later tests
        // in the class.
        @BeforeClass @JvmStatic fun startServer() = AccountStandIn.start()
        @AfterClass @JvmStatic fun stopServer() = AccountStandIn.stop()
    }

    /**
     * A getter, so each use looks the store up again in the running app's graph.
     */
    private val themes get() = graph<ThemeDataStore>("themeDataStore")

    @Before fun prime() = primeNativeGraphics()

    @After fun signOutAndResetTheme() {
        compose.signIn(compose.activity, null)
        // Puts back the default theme so a later pixel count starts without violet.
        runBlocking { themes.setSelectedTheme(AppTheme.SYSALIN) }
    }

    /** Pixels of a violet hue, which the app's own grey theme never draws. */
    private fun violetPixels(): Int {
        // Worked example: a pixel 0xFF8020C0 gives r=128, g=32, b=192; both r and b exceed
        // g+50=82, so it counts. A grey pixel, with r=g=b, never does.
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return pixels.count { p -> val r = p shr 16 and 0xFF; val g = p shr 8 and 0xFF; val b = p and 0xFF; r > g + 50 && b > g + 50 }
    }

    @Test
    fun aSupporterThemeOpensOnlyWithTheEntitlementAndColoursTheScreen() {
        val activity = compose.activity
        val violet = "Violet"
        compose.passStart(activity)
        compose.signIn(activity)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.appearance_title))
        compose.clickText(activity.text(R.string.appearance_color_theme))
        compose.waitForText(activity.text(R.string.appearance_theme_supporters_only))
        compose.clickText(violet)
        compose.waitForIdle()
        // Locked: the click leaves the stored theme unchanged and nothing violet is drawn.
        assertNotEquals(AppTheme.VIOLET, runBlocking { themes.selectedTheme.first() })
        assertEquals(0, violetPixels())

        // Only the test's own call gives the account the entitlement (as a purchase would).
        AccountStandIn.server.grant("viewer@example.com", "TIER_ONE", listOf("themes"))
        // Runs on the app's scope so the repository pulls the new entitlement without restarting
        // the activity.
        compose.onAppScope(activity) { graph<MemberAccessRepository>("memberAccessRepository").refresh() }
        compose.clickText(activity.text(R.string.appearance_color_theme))
        compose.waitForText(violet)
        // The supporters-only label disappearing shows the list was redrawn with the entitlement.
        compose.await { compose.onAllNodes(hasText(activity.text(R.string.appearance_theme_supporters_only))).fetchSemanticsNodes().isEmpty() }
        compose.clickText(violet)
        // Saving the theme is asynchronous, so the test polls the store instead of reading it
        // once.
        compose.await { runBlocking { themes.selectedTheme.first() } == AppTheme.VIOLET }
        compose.clickText(activity.text(R.string.appearance_color_theme))
        // The capture is repeated until the redraw in the new theme shows violet pixels.
        compose.await { violetPixels() > 0 }
        // Debug shows the tier the server named; it sets nothing.
        compose.clickText(activity.text(R.string.debug_title))
        compose.scrollToText(activity.text(R.string.debug_member_tier_title))
        compose.await { compose.rowShows(activity.text(R.string.debug_member_tier_title), activity.text(R.string.debug_member_tier_one)) }
    }

    @Test
    fun aSelfHostedServersGrantsUnlockNothing() {
        val activity = compose.activity
        val owner = "owner@example.com"
        // The same server that grants entitlements to the viewer above now grants to this account.
        AccountStandIn.server.grant(owner, "TIER_ONE", listOf("themes", "avatars"))
        // The stand-in saved as a self-hosted server; the restarted app builds its account client for it (SupabaseModule).
        val store = graph<ServerConfigurationStore>("serverConfigurationStore")
        // saveCustom returns whether the configuration was saved.
        assertTrue(store.saveCustom(ServerConfiguration(AccountStandIn.server.baseUrl, AccountStandIn.server.anonKey, isCustom = true)))
        // The activity's graph already exists, so the test builds the client, AuthManager and
        // repository itself from the saved configuration.
        val server = SupabaseModule.provideActiveServerConfiguration(store)
        val client = SupabaseModule.provideSupabaseClient(server)
        val auth = AuthManager(client.auth, client.postgrest, graph("provideOkHttpClient"), graph("provideCustomServerAuthHttpClient"),
            graph("authSessionNoticeDataStore"), graph("accountLocalDataResetService"), graph("authDiagnosticReportRepository"), server)
        val access = MemberAccessRepository(graph("debugSettingsDataStore"), auth, MemberAccessRemoteDataSource(client.postgrest), graph("memberAccessDataStore"))
        try {
            compose.onAppScope(activity) { auth.signInWithEmail(owner, "owner-password").getOrThrow() }
            compose.await { auth.authState.value is AuthState.FullAccount }
            compose.onAppScope(activity) { access.refresh() }
            // Despite the grant, the repository reports no cosmetic entitlements for this server.
            assertEquals(CosmeticEntitlements.None, runBlocking { access.cosmeticEntitlements.first() })
            // No member tier either.
            assertNull(compose.onAppScope(activity) { MembershipOverviewRepository(auth, MembershipOverviewRemoteDataSource(client.postgrest)).getMemberTier() })
        } finally {
            // Signs out even if an assertion fails, so the session does not carry into the next
            // test.
            compose.onAppScope(activity) { auth.signOut() }
        }
    }
}
