/*
 * Checks ProfileSettingsSyncService. buildFeatureSignature reduces one feature's stored
 * preferences to a value that must not depend on key order or set element order.
 * LocalSettingsChangeCollector must leave the stores alone while no account is signed in.
 */
package com.sysalin.tv.core.sync

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When local settings are pushed to the account, and what counts as a change. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsSyncRulesTest {
    private val service = graph<ProfileSettingsSyncService>("profileSettingsSyncService")

    @Test
    fun aSignatureChangesWithTheSettingsNotWithTheirOrder() {
        val a = booleanPreferencesKey("a")
        val b = intPreferencesKey("b")
        val tags = stringSetPreferencesKey("tags")
        val first = mutablePreferencesOf(a to true, b to 3, tags to setOf("x", "y"))
        // Same keys and values, inserted in another order and with the set's elements reversed.
        val reordered = mutablePreferencesOf(tags to setOf("y", "x"), b to 3, a to true)
        assertEquals(service.buildFeatureSignature(first, "layout_settings"), service.buildFeatureSignature(reordered, "layout_settings"))
        assertNotEquals(
            service.buildFeatureSignature(first, "layout_settings"),
            service.buildFeatureSignature(mutablePreferencesOf(a to true, b to 4, tags to setOf("x", "y")), "layout_settings")
        )
    }

    @Test
    fun signedOutALocalChangeTouchesNothing() = runBlocking {
        // A corrupt store would make a signed-in device pull instead; signed out it is left alone.
        service.profileDataStoreFactory.corruptedFileNames += "profile_1_layout_settings"
        LocalSettingsChangeCollector(service).emit("layout_settings={changed}")
        assertTrue("profile_1_layout_settings" in service.profileDataStoreFactory.corruptedFileNames)
        // Cleared so the mark does not stay on the factory the service holds.
        service.profileDataStoreFactory.corruptedFileNames.clear()
    }
}
