/*
 * Checks Settings' Trakt integration in a Robolectric-run MainActivity against a local
 * TraktServer. It covers an approved device-code login and its disconnection, a denied code with a
 * retry, token renewal, and a refused renewal that ends the session with a one-time notice. It
 * also covers the connected account's Library source option and its confirmed disconnection.
 * startTraktLogin walks to the Trakt row, starts the login and returns the code the server issued
 * once the UI shows it. The server's approve or deny then decides the outcome, and connectTrakt
 * combines both steps for "sam". @Before starts the server and @After stops it and clears its base
 * URL property.
 */
package com.sysalin.tv.trakt

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AuthSessionNoticeDataStore
import com.sysalin.tv.data.local.StartupAuthNotice
import com.sysalin.tv.data.local.TraktAuthDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.repository.TraktAuthService
import com.sysalin.tv.data.repository.TraktLibraryService
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.settings.TrackingSettingsTestTags
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.rowShows
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import traktserver.TraktServer

/**
 * Settings' Trakt row: the device code login against the stand-in, its refusal, and the sign-out;
 * the session's renewal; the connected account's options and its confirmed disconnection.
 */
@RunWith(RobolectricTestRunner::class)
class TraktLoginTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running

    @Before fun startServer() {
        server = startTraktServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    @Test
    fun anApprovedDeviceCodeConnectsTheProfileUntilItDisconnects() {
        val activity = compose.activity
        // Tests that call startTraktLogin directly store the credentials first; connectTrakt does
        // it on its own.
        storeTraktCredentials()
        val code = compose.startTraktLogin(activity, server)
        compose.waitForText(activity.text(R.string.trakt_waiting_approval))

        // After the server approves the code for "sam", the waiting screen turns into a status
        // naming that account.
        server.approve(code, "sam")
        compose.waitForText(activity.text(R.string.trakt_connected_as, "sam"))
        compose.clickText(activity.text(R.string.trakt_back))
        // Back on Settings, the Trakt row reads connected.
        compose.await { compose.rowShows("Trakt", activity.text(R.string.tracking_status_connected)) }

        // By its tag: the Library source row below names Trakt too once it is connected.
        compose.onNodeWithTag(TrackingSettingsTestTags.TRAKT_PROVIDER).performSemanticsAction(SemanticsActions.OnClick)
        // The Trakt screen shows the disconnected status itself before Back returns to the row.
        compose.clickText(activity.text(R.string.trakt_disconnect))
        compose.waitForText(activity.text(R.string.trakt_status_disconnected))
        compose.clickText(activity.text(R.string.trakt_back))
        compose.await { compose.rowShows("Trakt", activity.text(R.string.tracking_status_disconnected)) }
    }

    @Test
    fun aRefusedDeviceCodeShowsItsErrorAndOffersARetry() {
        val activity = compose.activity
        storeTraktCredentials()
        // The code returned by the login is denied at once.
        server.deny(compose.startTraktLogin(activity, server))

        compose.waitForText(activity.text(R.string.trakt_error_denied))
        compose.clickText(activity.text(R.string.trakt_retry))
        // Retry asks the server for a new code, so it has now issued two.
        compose.await { server.userCodes().size == 2 }
    }

    @Test
    fun anExpiredTokenIsRenewedAndARefusedRenewalEndsTheSessionWithANotice() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        val auth = graph<TraktAuthDataStore>("traktAuthDataStore")
        val notices = graph<AuthSessionNoticeDataStore>("authSessionNoticeDataStore")
        // The token before expiry, kept to compare with the one after renewal.
        val before = runBlocking { auth.getAccessToken() }
        server.expireTokens()
        // A library refresh with expired tokens makes the app renew the session, so the stored
        // access token changes.
        runBlocking { graph<TraktLibraryService>("traktLibraryService").refreshNow() }
        assertNotEquals(before, runBlocking { auth.getAccessToken() })

        // Now the refresh token is refused as well, and refreshSession returns null.
        server.expireTokens(revokeRefresh = true)
        assertNull(runBlocking { graph<TraktAuthService>("traktAuthService").refreshSession() })
        try {
            // The failed renewal leaves a TRAKT notice pending and shows the Trakt row
            // disconnected.
            assertEquals(StartupAuthNotice.TRAKT, runBlocking { notices.pendingNotice.first() })
            compose.await { compose.rowShows("Trakt", activity.text(R.string.tracking_status_disconnected)) }
            // Home tells it once and clears it.
            compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.trakt_library_error_auth_expired) }
            // Once Home has shown the toast, the pending notice reads null.
            compose.await { runBlocking { notices.pendingNotice.first() } == null }
        } finally {
            // Consumes the notice even when an assertion above fails, so none is left pending in
            // the store.
            runBlocking { notices.consumeNotice(StartupAuthNotice.TRAKT) }
        }
    }

    @Test
    fun theAccountsOptionsSetTheLibrarySourceAndDisconnectAfterConfirmation() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        // After connecting, the Trakt screen shows its features section with the account's
        // options.
        compose.waitForText(activity.text(R.string.tracking_trakt_features_title))
        compose.clickText(activity.text(R.string.trakt_library_source_subtitle))
        compose.waitForText(activity.text(R.string.trakt_library_source_dialog_subtitle))
        // Of the clickable nodes with the Trakt choice's text, the last is clicked through its
        // semantics action.
        compose.onAllNodes(hasClickAction() and hasText(activity.text(R.string.trakt_library_source_trakt))).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        // A toast confirms the choice.
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.trakt_library_source_trakt_selected) }

        compose.clickText(activity.text(R.string.trakt_disconnect_title))
        // The confirmation text is the removal message for "Trakt" joined by one space to the
        // history-and-rating impact text.
        compose.waitForText(
            activity.text(R.string.tracking_removal_message, "Trakt") + " " + activity.text(R.string.tracking_removal_impact_history_rating)
        )
        // Confirms the disconnection.
        compose.clickText(activity.text(R.string.trakt_disconnect))
        // The Trakt row is above the scrolled list now: the session and the Library source tell.
        val auth = graph<TraktAuthDataStore>("traktAuthDataStore")
        val settings = graph<TraktSettingsDataStore>("traktSettingsDataStore")
        // Disconnecting both ends the authentication and sets the Library source back to LOCAL,
        // although Trakt had just been chosen.
        compose.await {
            runBlocking { !auth.isEffectivelyAuthenticated().first() && settings.librarySourceMode.first() == LibrarySourceMode.LOCAL }
        }
    }
}
