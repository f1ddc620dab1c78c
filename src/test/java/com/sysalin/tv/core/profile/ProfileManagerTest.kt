package com.sysalin.tv.core.profile

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.ui.screens.profile.ProfilePinEntryStage
import com.sysalin.tv.ui.screens.profile.ProfilePinOverlayState
import com.sysalin.tv.ui.screens.profile.ProfilePinSubmission
import com.sysalin.tv.ui.screens.profile.submitProfilePin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television-mdpi")
class ProfileManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val factory = ProfileDataStoreFactory(context)
    private val clearedCredentials = mutableListOf<Int>()
    private val credentialStore = object : ProfileScopedCredentialStore {
        override suspend fun clearProfile(profileId: Int) {
            clearedCredentials += profileId
        }
    }
    private val profileManager =
        ProfileManager(ProfileDataStore(context, Moshi.Builder().build()), factory, setOf(credentialStore), context)
    private val create = ProfilePinEntryStage.Create
    private val confirm = ProfilePinEntryStage.Confirm

    private suspend fun awaitPinEnabled(profileId: Int, enabled: Boolean) = withTimeout(5_000) {
        profileManager.profiles.first { list -> list.any { it.id == profileId && it.pinEnabled == enabled } }
    }

    @Test
    fun aNewPinIsSavedOnlyWhenConfirmedWithTheSameDigits() = runBlocking {
        val profile = profileManager.createProfile("Locked")
        val set = ProfilePinOverlayState.Set(profile)
        assertEquals(ProfilePinSubmission.Confirm("1234"), profileManager.submitProfilePin(set, create, null, "1234"))
        assertFalse(profileManager.verifyProfilePin(profile.id, "1234"))

        assertEquals(ProfilePinSubmission.Mismatch, profileManager.submitProfilePin(set, confirm, "1234", "4321"))
        assertFalse(profileManager.verifyProfilePin(profile.id, "1234"))
        assertFalse(profileManager.verifyProfilePin(profile.id, "4321"))

        assertEquals(ProfilePinSubmission.Accepted("1234"), profileManager.submitProfilePin(set, confirm, "1234", "1234"))
        awaitPinEnabled(profile.id, true)
        assertTrue(profileManager.verifyProfilePin(profile.id, "1234"))
    }

    @Test
    fun unlockingChangingRemovingAndDeletingNeedTheCurrentPin() = runBlocking {
        val profile = profileManager.createProfile("Locked")
        assertTrue(profileManager.setProfilePin(profile.id, "1234"))
        // Another PIN replaces it only with the current one.
        assertFalse(profileManager.setProfilePin(profile.id, "5555"))
        for (overlay in listOf(
            ProfilePinOverlayState.Unlock(profile),
            ProfilePinOverlayState.VerifyCurrentForChange(profile),
            ProfilePinOverlayState.VerifyCurrentForDelete(profile),
            ProfilePinOverlayState.VerifyCurrentForRemove(profile),
        )) {
            assertEquals(overlay.toString(), ProfilePinSubmission.Wrong, profileManager.submitProfilePin(overlay, create, null, "0000"))
        }
        assertTrue(profileManager.verifyProfilePin(profile.id, "1234"))
        assertEquals(
            ProfilePinSubmission.Accepted("1234"),
            profileManager.submitProfilePin(ProfilePinOverlayState.Unlock(profile), create, null, "1234")
        )

        // A change is a Set that carries the verified current PIN.
        val change = ProfilePinOverlayState.Set(profile, currentPin = "1234")
        assertEquals(ProfilePinSubmission.Accepted("5555"), profileManager.submitProfilePin(change, confirm, "5555", "5555"))
        assertTrue(profileManager.verifyProfilePin(profile.id, "5555"))

        val remove = ProfilePinOverlayState.VerifyCurrentForRemove(profile)
        assertEquals(ProfilePinSubmission.Accepted("5555"), profileManager.submitProfilePin(remove, create, null, "5555"))
        awaitPinEnabled(profile.id, false)
        assertFalse(profileManager.verifyProfilePin(profile.id, "5555"))
        assertTrue(runCatching { profileManager.setProfilePin(profile.id, "12a4") }.isFailure)
    }

    @Test
    fun deletingTheActiveProfileSwitchesToPrimaryAndClearsItsData() = runBlocking {
        val profile = profileManager.createProfile("Gone")
        withTimeout(5_000) { profileManager.profiles.first { list -> list.any { it.id == profile.id } } }
        profileManager.setActiveProfile(profile.id)
        profileManager.setProfilePin(profile.id, "1234")
        val key = booleanPreferencesKey("flag")
        factory.get(profile.id, "theme_settings").edit { it[key] = true }

        profileManager.deleteProfile(profile.id)

        assertEquals(UserProfile.PRIMARY_PROFILE_ID, profileManager.activeProfileId.value)
        assertFalse(profileDataStoreHas(profile.id))
        assertEquals(listOf(profile.id), clearedCredentials)
        assertFalse(profileManager.verifyProfilePin(profile.id, "1234"))
        assertEquals(null, factory.get(profile.id, "theme_settings").data.first()[key])
    }

    private suspend fun profileDataStoreHas(profileId: Int): Boolean =
        ProfileDataStore(context, Moshi.Builder().build()).profiles.first().any { it.id == profileId }
}
