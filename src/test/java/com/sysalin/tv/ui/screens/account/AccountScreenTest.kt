/*
 * Covers the account screens in MainActivity with no account server configured, together with the
 * pure helpers behind them. The UI tests walk from Settings to the email sign-in and the
 * custom-server dialog, using 20-second waits for connection failures. The unit tests call
 * ServerDiscoveryService's URL normalizer and document parser, and accountErrorMessage, directly
 * with crafted inputs. Nothing is shared between the tests apart from the compose rule.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import com.sysalin.tv.data.remote.ServerDiscoveryService
import com.sysalin.tv.domain.model.ServerConfiguration
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import io.github.jan.supabase.exceptions.HttpRequestException
import io.ktor.client.request.HttpRequestBuilder
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The account in the app's own activity and graph: signed out, Settings' Account offers the email
 * sign-in; a sign-in against a server that cannot be reached shows why.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This runs before every test, as the other UI test classes here do.
     */
    @Before fun prime() = primeNativeGraphics()

    @Test
    fun signedOutAccountShowsSignInAndTheUnreachableServerError() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.account_title))
        compose.waitForText(activity.text(R.string.account_signin_email_title))
        // The matcher is kept as a value because the same button is clicked twice.
        val signIn = hasClickAction() and hasText(activity.text(R.string.account_sign_in_btn))

        // Checked here before anything is sent.
        compose.onNode(signIn).performClick()
        // Empty fields fail the email check locally, so this message needs no network.
        compose.waitForText(activity.text(R.string.account_error_invalid_email))

        // The fields start empty, so appending with performTextInput gives the same result as
        // replacing the text.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("viewer@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("secret-password")
        compose.onNode(signIn).performClick()
        // The configured server (the official placeholder here) answers nothing.
        compose.waitForText(activity.text(R.string.account_error_connection_refused), 20_000)
    }

    @Test
    fun aCustomServerThatCannotBeReachedIsNotOffered() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.account_title))
        compose.clickText(activity.text(R.string.account_open_account_screen))
        compose.waitForText(activity.text(R.string.account_sign_in_description))
        // The server options open from an icon button, so it is found by its content description
        // rather than by text.
        compose.onNodeWithContentDescription(activity.text(R.string.server_options_content_description)).performClick()
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.server_options_connect_custom))).performClick()
        compose.waitForText(activity.text(R.string.custom_server_title))
        // The custom-server dialog's own text field is picked through its dialog ancestor, to keep
        // it apart from any field behind the dialog.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("http://127.0.0.1:1")
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.custom_server_check))).performClick()
        // Port 1 on the loopback address has nothing listening, so the check ends in the
        // connection error.
        compose.waitForText(activity.text(R.string.custom_server_error_connection), 20_000)
        // Nothing was found, so there is nothing to trust.
        assertEquals(0, compose.onAllNodes(hasText(activity.text(R.string.custom_server_trust_action))).fetchSemanticsNodes().size)
    }

    @Test
    fun aDiscoveryDocumentNamesASelfHostedSignInBackend() {
        // Surrounding spaces and a trailing slash are removed, and a bare host gains the https
        // scheme.
        assertEquals("https://sync.example.com", ServerDiscoveryService.normalizeBaseUrl(" sync.example.com/ "))
        // A URL that already points at the discovery document is cut back to scheme, host and
        // port, and its http scheme is kept.
        assertEquals("http://nas.local:8000", ServerDiscoveryService.normalizeBaseUrl("http://nas.local:8000/.well-known/sysalin.json"))
        // A scheme other than http or https gives null.
        assertNull(ServerDiscoveryService.normalizeBaseUrl("ftp://sync.example.com"))
        val url = "https://sync.example.com/.well-known/sysalin.json"
        // A version 1 self-hosted document with both backend_url and anon_key becomes a custom
        // ServerConfiguration that remembers the URL it was read from.
        val server = ServerDiscoveryService.parseDocument("""{"version":1,"self_hosted":true,"backend_url":"https://db.example.com","anon_key":"k"}""", url)
        assertEquals(ServerConfiguration("https://db.example.com", "k", isCustom = true, discoveryUrl = url), server)
        // If parseDocument throws nothing, the null result fails the cast, so this helper also
        // fails the test when a document is wrongly accepted.
        fun reason(body: String) = (runCatching { ServerDiscoveryService.parseDocument(body, url) }.exceptionOrNull()
            as ServerDiscoveryService.DiscoveryException).reason
        // Each document below stops at a different check: not JSON at all, an unsupported version,
        // the self_hosted flag missing, and then a backend without an anon_key.
        assertEquals(ServerDiscoveryService.Reason.INVALID_DOCUMENT, reason("<html>"))
        assertEquals(ServerDiscoveryService.Reason.VERSION, reason("""{"version":2,"self_hosted":true}"""))
        assertEquals(ServerDiscoveryService.Reason.NOT_SELF_HOSTED, reason("""{"version":1}"""))
        assertEquals(ServerDiscoveryService.Reason.NO_AUTH, reason("""{"version":1,"self_hosted":true,"backend_url":"https://db.example.com"}"""))
    }

    @Test
    fun aFailedRequestNamesItsNetworkCause() {
        // A connection failure is recognized whether it arrives as the HTTP client's exception or
        // as a ConnectException wrapped inside another one.
        assertEquals(R.string.account_error_connection_refused, accountErrorMessage(HttpRequestException("Failed to connect", HttpRequestBuilder())))
        assertEquals(R.string.account_error_connection_refused, accountErrorMessage(IllegalStateException(ConnectException())))
        assertEquals(R.string.account_error_connection_timeout, accountErrorMessage(SocketTimeoutException()))
        // The cause is searched below the outer exception, so an UnknownHostException wrapped in a
        // RuntimeException still maps to no internet.
        assertEquals(R.string.account_error_no_internet, accountErrorMessage(RuntimeException(UnknownHostException())))
        // An exception with no network cause falls back to the generic retry message.
        assertEquals(R.string.account_error_generic_retry, accountErrorMessage(IllegalStateException("boom")))
    }
}
