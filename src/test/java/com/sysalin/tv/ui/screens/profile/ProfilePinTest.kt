/*
 * Tests profile PINs kept on the account server that AccountStandIn runs for the whole class. They
 * are exercised through the editor and picker UI, through ProfileSyncService.submitProfilePin
 * directly, and through the device copies of the member catalogs. The server starts once before
 * the class and stops after it, so each test ends by clearing the PIN, signing out and resetting
 * profiles. accountPin reads the stored pin of the account's profile 1 straight from the server,
 * so tests can check what the account holds separately from what the app shows.
 */
package com.sysalin.tv.ui.screens.profile

import accountserver.AccountServer
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.sync.ProfileSyncService
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import org.junit.After
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Profile PINs are kept on the account (the stand-in): set in the editor, asked for at the picker. */
@RunWith(RobolectricTestRunner::class)
class ProfilePinTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AccountStandIn.start()
        @AfterClass @JvmStatic fun stopServer() = AccountStandIn.stop()
    }

    /**
     * Finds the row of the test user's profile index 1, and first throws if there is none. The
     * index is compared through toString, so either a number or a string matches.
     */
    private fun accountPin(): Any? = AccountStandIn.server.rows("profiles")
        .first { it["user_id"] == "7d0c9f5e-1b2a-4c3d-8e4f-000000000001" && it["profile_index"].toString() == "1" }["pin"]

    @Before fun prime() = primeNativeGraphics()

    /** [click] for a button below the stand-in's avatar catalog: scrolled to first. */
    private fun clickBelow(label: String) {
        // Waits for exactly one match, as click does, then scrolls the button into view before
        // clicking it, because it lies below the avatar catalog.
        compose.await { compose.onAllNodes(hasClickAction() and hasText(label)).fetchSemanticsNodes().size == 1 }
        compose.onNode(hasClickAction() and hasText(label)).performScrollTo().performClick()
    }

    @After fun signOutAndReset() {
        // Clears the PIN using whatever value the account holds now, so the next test starts
        // without one whatever this test left behind.
        AccountStandIn.server.rpc("viewer@example.com", "clear_profile_pin", mapOf("p_profile_id" to 1, "p_pin" to accountPin()))
        // A null email signs the app out.
        compose.signIn(compose.activity, null)
        compose.activity.resetProfiles()
    }

    @Test
    fun aPinSetInTheEditorIsKeptOnTheAccountAndAskedForAtThePicker() {
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        compose.signIn(activity)
        compose.click(activity.text(R.string.profile_edit_label))
        compose.click("Profile 1")
        // Below the avatar catalog the stand-in's account brings.
        clickBelow(activity.text(R.string.profile_pin_set))
        // The first entry leads to the confirmation step; after the second, matching entry, the
        // server is polled until it holds 1234.
        compose.typePin("1234")
        compose.waitForText(activity.text(R.string.profile_pin_confirm_title))
        compose.typePin("1234")
        compose.await { accountPin() == "1234" }
        clickBelow(activity.text(R.string.action_cancel))
        compose.click(activity.text(R.string.action_done))

        // Choosing the profile now asks for its PIN. A wrong PIN shows the error and keeps the
        // shell hidden; the right one opens the shell.
        compose.click("Profile 1")
        compose.waitForText(activity.text(R.string.profile_pin_unlock_title, "Profile 1"))
        compose.typePin("0000")
        compose.waitForText(activity.text(R.string.profile_pin_wrong))
        assertFalse(compose.shellShows(activity))
        compose.typePin("1234")
        compose.waitForShell(activity)
    }

    @Test
    fun aNewPinNeedsItsConfirmationAndChangingOrRemovingOneNeedsTheCurrentPin() {
        // The service comes from the app's graph and is called on the app's scope through
        // onAppScope, because the account client needs the main thread.
        val service = graph<ProfileSyncService>("profileSyncService")
        fun submit(overlay: ProfilePinOverlayState, stage: ProfilePinEntryStage, createdPin: String?, pin: String) =
            compose.onAppScope(compose.activity) { service.submitProfilePin(overlay, stage, createdPin, pin) }
        val profile = UserProfile(id = 1, name = "Profile 1")
        val create = ProfilePinEntryStage.Create
        val confirm = ProfilePinEntryStage.Confirm
        val set = ProfilePinOverlayState.Set(profile)
        // Signed out the account cannot keep it.
        assertEquals(ProfilePinSubmission.Unavailable, submit(set, confirm, "1234", "1234"))
        compose.signIn(compose.activity)

        // At the Create stage the result is Confirm carrying the pin. At Confirm, a different pin
        // is Mismatch and leaves the account empty, while a matching pin is Accepted and written
        // to the account.
        assertEquals(ProfilePinSubmission.Confirm("1234"), submit(set, create, null, "1234"))
        assertEquals(ProfilePinSubmission.Mismatch, submit(set, confirm, "1234", "4321"))
        assertEquals(null, accountPin())
        assertEquals(ProfilePinSubmission.Accepted("1234"), submit(set, confirm, "1234", "1234"))
        assertEquals("1234", accountPin())

        // With 1234 on the account, each of these overlays rejects 5555 as Wrong, including Set
        // with a wrong currentPin. The matching created pin does not help, and the account keeps
        // 1234.
        listOf(
            ProfilePinOverlayState.Unlock(profile),
            ProfilePinOverlayState.VerifyCurrentForChange(profile),
            ProfilePinOverlayState.VerifyCurrentForDelete(profile),
            ProfilePinOverlayState.VerifyCurrentForRemove(profile),
            ProfilePinOverlayState.Set(profile, currentPin = "0000"),
        ).forEach { overlay ->
            assertEquals(overlay.toString(), ProfilePinSubmission.Wrong, submit(overlay, confirm, "5555", "5555"))
        }
        assertEquals("1234", accountPin())
        // Set with the right currentPin replaces the PIN with 5555. VerifyCurrentForRemove then
        // accepts the new PIN, even at the Create stage, and removes it from the account.
        assertEquals(ProfilePinSubmission.Accepted("5555"), submit(ProfilePinOverlayState.Set(profile, currentPin = "1234"), confirm, "5555", "5555"))
        assertEquals(ProfilePinSubmission.Accepted("5555"), submit(ProfilePinOverlayState.VerifyCurrentForRemove(profile), create, null, "5555"))
        assertEquals(null, accountPin())
    }

    @Test
    fun theMemberCatalogsAreKeptOnTheDeviceForWhenTheServerCannotBeReached() {
        val activity = compose.activity
        val backgrounds = graph<ProfileBackgroundRepository>("profileBackgroundRepository")
        compose.waitForProfilePicker(activity)
        // The avatar catalog must come down to just fox, with its image stored as a local file.
        compose.await { activity.avatarCatalog.value.map { it.id } == listOf("fox") }
        // Its image lies on the device too.
        assertTrue(activity.avatarCatalog.value.single().imageUrl.startsWith("file:"))
        // Fetches the background catalog once while the server is running, so the device keeps a
        // copy.
        compose.onAppScope(activity) { backgrounds.getBackgroundCatalog() }
        val port = AccountStandIn.server.port
        // With the server stopped, both catalogs still answer from the device. The backgrounds are
        // filtered to those with a stored image file.
        AccountStandIn.server.stop()
        try {
            assertEquals(listOf("Fox"), compose.onAppScope(activity) { activity.avatarRepository.getAvatarCatalog(false) }.map { it.displayName })
            assertEquals(listOf("Dusk"), compose.onAppScope(activity) { backgrounds.getBackgroundCatalog() }.filter { it.imageFile != null }.map { it.displayName })
        } finally {
            // Restarted on the same port inside finally, because the whole class shares this
            // server and the app keeps its base URL.
            AccountStandIn.server = AccountServer.start(port)
        }
    }
}
