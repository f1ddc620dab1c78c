/*
 * Runs the per-profile settings stores under Robolectric against real DataStore files, switching
 * the ProfileManager's active profile to see which values each profile keeps apart and which it
 * shares. Every store gets the same ProfileDataStoreFactory and ProfileManager, so a write under
 * one profile and a read under another touch the files each profile owns. Each test creates
 * profiles and waits for them to appear before activating them, then reads every setting with
 * first() on its flow. The reset after each test puts the profile list back to the first profile
 * alone.
 */
package com.sysalin.tv.data.local

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.ui.screens.profile.resetProfilesNow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The settings stores over the real ProfileDataStoreFactory and ProfileManager. A plain
 * Application hosts them, so no second graph opens the same files.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileStoresTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val factory = ProfileDataStoreFactory(context)
    private val profileManager = ProfileManager(ProfileDataStore(context, Moshi.Builder().build()), factory, emptySet(), context)
    private val primary = UserProfile.PRIMARY_PROFILE_ID

    private suspend fun switchTo(profileId: Int) {
        // Waits up to 5 seconds for the new id to show in the profiles flow, failing the test with
        // a timeout otherwise, and only then makes it active.
        withTimeout(5_000) { profileManager.profiles.first { list -> list.any { it.id == profileId } } }
        profileManager.setActiveProfile(profileId)
    }

    /** The profile store is process-wide: the app's tests that follow start from the first profile alone. */
    @After fun leaveTheProfilesAsFound() = runBlocking { profileManager.resetProfilesNow() }

    @Test
    fun twoProfilesKeepTheirOwnSettingsAndShareWhatIsNotPerProfile() = runBlocking {
        val layout = LayoutPreferenceDataStore(factory, profileManager)
        val player = PlayerSettingsDataStore(factory, profileManager, context)
        // usesPrimaryAddons = true is what lets this profile read the primary profile's catalog
        // order further down, which Guest does not get.
        val sharing = profileManager.createProfile("Kids", usesPrimaryAddons = true)
        val own = profileManager.createProfile("Guest")

        switchTo(primary)
        layout.setDiscoverLocation(DiscoverLocation.SIDEBAR)
        layout.setHomeCatalogOrderKeys(listOf("movie:top", "series:top"))
        player.setBufferMinBufferMs(20_000)
        // Written while the primary profile is active; the read under Guest shows this flag is not
        // kept per profile.
        profileManager.setRememberLastProfileEnabled(true)

        // Per profile: another profile starts from the defaults and keeps its own values.
        switchTo(own.id)
        assertEquals(DiscoverLocation.IN_SEARCH, layout.discoverLocation.first())
        assertEquals(BufferSettings.DEFAULT_MIN_BUFFER_MS, player.playerSettings.first().bufferSettings.minBufferMs)
        assertEquals(emptyList<String>(), layout.homeCatalogOrderKeys.first())
        assertTrue(profileManager.rememberLastProfileEnabled.first())
        layout.setDiscoverLocation(DiscoverLocation.OFF)
        player.setBufferMinBufferMs(30_000)
        assertEquals(DiscoverLocation.OFF, layout.discoverLocation.first())
        assertEquals(30_000, player.playerSettings.first().bufferSettings.minBufferMs)

        // A profile on the primary profile's add-ons shares its catalog order, not its other settings.
        switchTo(sharing.id)
        assertEquals(listOf("movie:top", "series:top"), layout.homeCatalogOrderKeys.first())
        // The discover location still shows the default, not the primary profile's SIDEBAR.
        assertEquals(DiscoverLocation.IN_SEARCH, layout.discoverLocation.first())

        switchTo(primary)
        // Guest's writes of OFF and 30 000 left the primary profile's SIDEBAR and 20 000 as they
        // were.
        assertEquals(DiscoverLocation.SIDEBAR, layout.discoverLocation.first())
        assertEquals(20_000, player.playerSettings.first().bufferSettings.minBufferMs)
    }

    @Test
    fun defaultsAndOlderStoredFormsReadAsThePiecesDefine() = runBlocking {
        val player = PlayerSettingsDataStore(factory, profileManager, context)
        val theme = ThemeDataStore(factory, profileManager)
        val layout = LayoutPreferenceDataStore(factory, profileManager)
        val profile = profileManager.createProfile("Fresh")
        switchTo(profile.id)

        // A profile nobody has written to reads exactly the PlayerSettings() defaults.
        assertEquals(PlayerSettings(), player.playerSettings.first())
        assertEquals(LibassRenderType.OVERLAY_OPEN_GL, player.libassRenderType.first())
        assertTrue(theme.screensaverEnabled.first())
        assertEquals(5, theme.screensaverTimeoutMinutes.first())

        // A chunk size kept in MB by older versions becomes KB; a key list kept as a string set reads as a list.
        factory.get(profile.id, "player_settings").edit { it[intPreferencesKey("parallel_chunk_size_mb")] = 2 }
        factory.get(profile.id, "layout_settings").edit {
            it[stringSetPreferencesKey("disabled_home_catalog_keys")] = setOf("movie:top")
        }
        // Migration is run by hand for this profile: 2 MB becomes 2 × 1024 = 2048 KB and the MB
        // key is removed from the file.
        player.migrateProfile(profile.id)
        assertEquals(2048, player.playerSettings.first().parallelChunkSizeKb)
        assertFalse(intPreferencesKey("parallel_chunk_size_mb") in factory.get(profile.id, "player_settings").data.first())
        // The layout store gets no migrate call, yet the string set stored under the key still
        // reads as a list.
        assertEquals(listOf("movie:top"), layout.disabledHomeCatalogKeys.first())
    }

    @Test
    fun aSettingSurvivesARestartOfItsStore() = runBlocking {
        val profile = profileManager.createProfile("Restart")
        switchTo(profile.id)
        PlayerSettingsDataStore(factory, profileManager, context).setBufferTargetSizeMb(300)

        // Closing the profile's stores makes the next read open the file anew.
        factory.release(profile.id)
        val restarted = PlayerSettingsDataStore(factory, profileManager, context)
        // The 300 written before the release is read back by a new store instance.
        assertEquals(300, restarted.playerSettings.first().bufferSettings.targetBufferSizeMb)
    }
}
