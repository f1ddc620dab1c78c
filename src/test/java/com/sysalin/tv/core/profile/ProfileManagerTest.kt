/*
 * Checks that ProfileManager.deleteProfile, called on the profile in use, falls back to the
 * primary profile and removes the profile's list entry, its per-profile settings stores and its
 * credentials. A recording ProfileScopedCredentialStore collects each profile id it is asked to
 * clear. A second ProfileDataStore reads the saved profile list afresh.
 */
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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

    @Test
    fun deletingTheActiveProfileSwitchesToPrimaryAndClearsItsData() = runBlocking {
        val profile = profileManager.createProfile("Gone")
        // Waits up to 5 s for the profiles flow to list the new profile before making it active.
        withTimeout(5_000) { profileManager.profiles.first { list -> list.any { it.id == profile.id } } }
        profileManager.setActiveProfile(profile.id)
        val key = booleanPreferencesKey("flag")
        // Writes a flag into the profile's theme_settings store, so there is per-profile data for
        // the deletion to remove.
        factory.get(profile.id, "theme_settings").edit { it[key] = true }

        profileManager.deleteProfile(profile.id)

        assertEquals(UserProfile.PRIMARY_PROFILE_ID, profileManager.activeProfileId.value)
        assertFalse(profileDataStoreHas(profile.id))
        // Only the deleted id is cleared, and only once.
        assertEquals(listOf(profile.id), clearedCredentials)
        // The store, opened again for that profile, no longer has the flag.
        assertEquals(null, factory.get(profile.id, "theme_settings").data.first()[key])
    }

    private suspend fun profileDataStoreHas(profileId: Int): Boolean =
        ProfileDataStore(context, Moshi.Builder().build()).profiles.first().any { it.id == profileId }
}
