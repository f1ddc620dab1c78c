package com.sysalin.tv.ui.screens.profile

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The PIN overlay's rules: what each complete PIN leads to, in each overlay state and stage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television-mdpi")
class ProfilePinEntryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = ProfileManager(
        ProfileDataStore(context, Moshi.Builder().build()), ProfileDataStoreFactory(context), emptySet(), context
    )
    private val create = ProfilePinEntryStage.Create
    private val confirm = ProfilePinEntryStage.Confirm

    private suspend fun newProfile(): UserProfile = manager.createProfile("Locked")

    @Test
    fun aNewPinIsSavedOnlyWhenConfirmedWithTheSameDigits() = runBlocking {
        val profile = newProfile()
        val set = ProfilePinOverlayState.Set(profile)
        assertEquals(ProfilePinSubmission.Confirm("1234"), manager.submitProfilePin(set, create, null, "1234"))
        assertFalse(manager.verifyProfilePin(profile.id, "1234"))

        assertEquals(ProfilePinSubmission.Mismatch, manager.submitProfilePin(set, confirm, "1234", "4321"))
        assertFalse(manager.verifyProfilePin(profile.id, "1234"))
        assertFalse(manager.verifyProfilePin(profile.id, "4321"))

        assertEquals(ProfilePinSubmission.Accepted("1234"), manager.submitProfilePin(set, confirm, "1234", "1234"))
        assertTrue(manager.verifyProfilePin(profile.id, "1234"))
    }

    @Test
    fun unlockingChangingRemovingAndDeletingNeedTheCurrentPin() = runBlocking {
        val profile = newProfile()
        manager.setProfilePin(profile.id, "1234")
        for (overlay in listOf(
            ProfilePinOverlayState.Unlock(profile),
            ProfilePinOverlayState.VerifyCurrentForChange(profile),
            ProfilePinOverlayState.VerifyCurrentForDelete(profile),
            ProfilePinOverlayState.VerifyCurrentForRemove(profile),
        )) {
            assertEquals(overlay.toString(), ProfilePinSubmission.Wrong, manager.submitProfilePin(overlay, create, null, "0000"))
        }
        assertTrue(manager.verifyProfilePin(profile.id, "1234"))
        assertEquals(
            ProfilePinSubmission.Accepted("1234"),
            manager.submitProfilePin(ProfilePinOverlayState.Unlock(profile), create, null, "1234")
        )

        // A change is a Set that carries the verified current PIN.
        val change = ProfilePinOverlayState.Set(profile, currentPin = "1234")
        assertEquals(ProfilePinSubmission.Accepted("5555"), manager.submitProfilePin(change, confirm, "5555", "5555"))
        assertTrue(manager.verifyProfilePin(profile.id, "5555"))

        val remove = ProfilePinOverlayState.VerifyCurrentForRemove(profile)
        assertEquals(ProfilePinSubmission.Accepted("5555"), manager.submitProfilePin(remove, create, null, "5555"))
        assertFalse(manager.verifyProfilePin(profile.id, "5555"))
    }
}
