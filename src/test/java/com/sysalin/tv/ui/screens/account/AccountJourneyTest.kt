/*
 * Runs MainActivity against an AccountServer started once for the whole class. The server's base
 * URL is handed over through system properties, which must be set before the app builds its graph.
 * Each test drives the Compose UI through sign-in paths: email with a wrong then a right password,
 * the QR code completed by an HTTP POST acting as the phone, a sync code with a PIN, and a session
 * the server unlinks. Assertions read the server's rows and the app's state. After each test,
 * sign-out and a profile reset clear what the next test would otherwise inherit.
 */
package com.sysalin.tv.ui.screens.account

import accountserver.AccountServer
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.REPORTS_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.ACCOUNT_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.AppOnboardingDataStore
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.profile.resetProfiles
import com.sysalin.tv.ui.screens.profile.waitForProfilePicker
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Sign-in, sign-out, the QR step, sync codes and a session the server ends, against the account stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        // The server-side user id of the viewer account, compared with the user_id column of the
        // server's rows.
        private const val VIEWER_ID = "7d0c9f5e-1b2a-4c3d-8e4f-000000000001"
        // Shared by every test and helper in the class, and set by startServer before the first
        // test runs.
        lateinit var server: AccountServer.Running

        /** Before the app starts: it reads its servers once, when its graph is made. */
        @BeforeClass @JvmStatic fun startServer() {
            server = AccountServer.start()
            // The account and reports clients both point at the same server, so diagnostic reports
            // end up in its tables too.
            System.setProperty(ACCOUNT_BASE_URL_PROPERTY, server.baseUrl)
            System.setProperty(REPORTS_BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic fun stopServer() {
            // The properties are cleared so that later test classes start from the app's default
            // servers.
            server.stop()
            System.clearProperty(ACCOUNT_BASE_URL_PROPERTY)
            System.clearProperty(REPORTS_BASE_URL_PROPERTY)
        }
    }

    /** The first launch's QR step shows again (its flag outlives a test's app). */
    @Before fun showQrStep() {
        // This runs before the onboarding store is reached through the graph.
        primeNativeGraphics()
        runBlocking { graph<AppOnboardingDataStore>("appOnboardingDataStore").setHasSeenAuthQrOnFirstLaunch(false) }
    }

    /** Signed out (the client's kept session outlives a test's app) with the first profile alone. */
    @After fun signOutAndResetProfiles() {
        // compose.activity is read here, after the test, so it is whichever instance is current,
        // including one made by recreate.
        val activity = compose.activity
        // On the app's own scope: signing out needs the main thread, which a blocking call would hold.
        val signOut = activity.lifecycleScope.launch { activity.authManager.signOut() }
        // await polls until the launched job finishes, keeping the UI clock moving in the
        // meantime.
        compose.await { signOut.isCompleted }
        activity.resetProfiles()
    }

    /**
     * Opens Settings, then Account, and waits for the email form before typing, because the text
     * fields exist only once that form is shown.
     */
    private fun ComposeTestRule.signInFromSettings(activity: ComponentActivity, email: String, password: String) {
        openSettings(activity)
        clickText(activity.text(R.string.account_title))
        waitForText(activity.text(R.string.account_signin_email_title))
        // The form's first editable node is taken as the email field and the second as the
        // password field.
        onAllNodes(hasSetTextAction())[0].performTextReplacement(email)
        onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
        onNode(hasClickAction() and hasText(activity.text(R.string.account_sign_in_btn))).performClick()
    }

    @Test
    fun aWrongPasswordIsRefusedThenSignInShowsTheOverviewAndSignOutResetsLocalData() {
        val activity = compose.activity
        // The extra profile lets the test check that the account overview lists it and that
        // sign-out removes it again.
        runBlocking { activity.profileManager.createProfile("Kids") }
        compose.signInFromSettings(activity, "viewer@example.com", "not-the-password")
        // The refused attempt leaves the form in place with both fields still filled.
        compose.waitForText(activity.text(R.string.account_error_invalid_credentials))

        // Only the password is replaced, so the email typed on the first attempt is reused.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret-password")
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.account_sign_in_btn))).performClick()
        compose.waitForText(activity.text(R.string.account_signed_in_as, "viewer@example.com"))
        // What this device holds, and each profile the account syncs.
        compose.waitForText("Kids")
        // A substring match, because the add-on count label is followed by its value: the label, a
        // space and 0.
        compose.await { compose.onAllNodes(hasText(activity.text(R.string.account_stat_addons) + " 0", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        compose.clickText(activity.text(R.string.account_sign_out))
        // The sign-out label appears both on the screen and on the confirmation dialog, so the
        // dialog ancestor picks the dialog's button.
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.account_sign_out)) and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText(activity.text(R.string.account_signin_email_title))
        // Sign-out leaves a single default profile, so the "Kids" profile created above must be
        // gone.
        compose.await { activity.profileManager.profiles.value.map { it.name } == listOf("Profile 1") }
        assertEquals(AuthState.SignedOut, activity.authManager.authState.value)
    }

    @Test
    fun theFirstLaunchsQrStepSignsInFromAPhoneAndBringsTheAccountsProfiles() {
        val activity = compose.activity
        // This step shows only because showQrStep cleared the seen flag before launch.
        compose.waitForText(activity.text(R.string.account_signin_qr_title))
        // The code on screen is the server's latest (earlier tests' codes stay on the server).
        fun latestCode() = server.rows("tv_logins").lastOrNull()?.get("code") as String?
        compose.await { latestCode()?.let { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() } == true }
        // Non-null here, because the await above returns true only when a code exists.
        val code = latestCode()!!

        // The phone opens the QR code's page and signs in there.
        val page = URL("${server.baseUrl}/tv-login").openConnection() as HttpURLConnection
        page.requestMethod = "POST"
        page.doOutput = true
        page.outputStream.use { out ->
            out.write(listOf("code" to code, "email" to "viewer@example.com", "password" to "secret-password")
                .joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }.toByteArray())
        }
        // Reading responseCode sends the request, and a 200 means the server accepted the code and
        // the credentials.
        assertEquals(200, page.responseCode)

        // After sign-in the start moves on to the experience choice, which shows the QR step is
        // finished.
        compose.waitForText(activity.text(R.string.experience_selection_title))
        // The flag is now true, so later launches skip the QR step.
        assertTrue(runBlocking { activity.appOnboardingDataStore.hasSeenAuthQrOnFirstLaunch.first() })
        // The account's profiles come down from the server, so the picker offers Viewer and Kids.
        compose.waitForProfilePicker(activity)
        compose.waitForText("Viewer")
        compose.waitForText("Kids")
        // The account's copy of the settings (sent at the sign-in, before the start's steps) gets the
        // layout chosen since once the edits settle: the next sign-in to the account takes that copy.
        compose.await {
            server.rows("profile_settings_blobs").any {
                // The row's settings_json is read as nested maps: its layout_settings map must
                // hold the has_chosen_layout key.
                it["user_id"] == VIEWER_ID && "has_chosen_layout" in (it["settings_json"] as Map<*, *>)["layout_settings"] as Map<*, *>
            }
        }
    }

    @Test
    fun aSyncCodeFromAnotherAccountSignsInWithItsPinOnly() {
        val activity = compose.activity
        // The owner account makes the code with PIN 4321 through a server call, so the device
        // claims another account's sync code.
        val code = server.rpc("owner@example.com", "generate_sync_code", mapOf("p_pin" to "4321")) as String
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.account_title))
        compose.clickText(activity.text(R.string.account_open_account_screen))
        compose.clickText(activity.text(R.string.sync_claim_title))
        compose.waitForText(activity.text(R.string.account_enter_sync_desc))
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(code)
        // 1111 is deliberately not the code's PIN, so the first claim must fail with the
        // incorrect-PIN message.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("1111")
        compose.clickText(activity.text(R.string.sync_claim_btn))
        compose.waitForText(activity.text(R.string.account_error_incorrect_pin))

        // The code field keeps its value, and only the PIN is corrected.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("4321")
        compose.clickText(activity.text(R.string.sync_claim_btn))
        // The success text names the owner account, which shows the claim signed in as that
        // account rather than the viewer.
        compose.waitForText(activity.text(R.string.sync_claim_success, "owner@example.com"))
        compose.clickText(activity.text(R.string.sync_claim_done))
        compose.waitForText(activity.text(R.string.account_signed_in_as, "owner@example.com"))
        // The device is in the owner's device list, where another device can unlink it.
        compose.await { server.rows("device_sessions").any { it["user_id"] == "7d0c9f5e-1b2a-4c3d-8e4f-000000000002" } }
    }

    @Test
    fun aSessionTheServerEndsSignsOutAtTheNextStartWithTheNotice() {
        val activity = compose.activity
        compose.signInFromSettings(activity, "viewer@example.com", "secret-password")
        compose.waitForText(activity.text(R.string.account_signed_in_as, "viewer@example.com"))
        // Waiting for the session row first ensures there is a client_id to unlink in the next
        // steps.
        compose.await { server.rows("device_sessions").any { it["user_id"] == VIEWER_ID } }
        // Another device of the account unlinks this one.
        val device = server.rows("device_sessions").last { it["user_id"] == VIEWER_ID }
        // unlink_device is called as the viewer with this device's client_id, which ends the
        // session on the server side.
        server.rpc("viewer@example.com", "unlink_device", mapOf("p_client_id" to device["client_id"]))

        // The recreated activity starts again and refreshes the ended session during startup.
        compose.activityRule.scenario.recreate()
        // The old activity still resolves the string, since only compose.activity points at the
        // new instance.
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.auth_notice_sysalin_logged_out) }
        compose.await { compose.activity.authManager.authState.value == AuthState.SignedOut }
        // The failed startup refresh is reported.
        @Suppress("UNCHECKED_CAST")
        compose.await { server.rows("auth_diagnostic_reports").any { (it["terminal"] as Map<String, Any?>)["status"] == "signed_out" } }
    }
}
