/*
 * Checks the two activity helpers that settle profiles without the picker: autoSelectLastProfile
 * and syncProfilePinStates. Each is called directly with fresh Compose states, and the result is
 * read back from the state it writes. After each test the profile stores are reset, because they
 * outlive the activity.
 */
package com.sysalin.tv.ui.screens.profile

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.autoSelectLastProfile
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.syncProfilePinStates
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When the start skips the picker: remember-last on, a profile chosen before, and no PIN. */
@RunWith(RobolectricTestRunner::class)
class ProfileAutoSelectTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The stores are process-wide. Without this reset, a later test would start with this test's
     * profiles and remembered choice.
     */
    @After fun resetProfiles() = compose.activity.resetProfiles()

    @Test
    fun theLastProfileIsSelectedOnlyWhenRememberedChosenBeforeAndWithoutPin() {
        val activity = compose.activity
        // Passes the helper a fresh selected flag set to false and reports whether the helper
        // turned it on.
        fun autoSelects(hasPin: Boolean, remembered: Boolean, chosenBefore: Boolean): Boolean {
            val selected = mutableStateOf(false)
            activity.autoSelectLastProfile(hasPin, mutableStateOf(remembered), mutableStateOf(chosenBefore), selected)
            return selected.value
        }
        // Only this first case, with all three conditions met, selects the profile. Each case
        // after it breaks one condition and leaves the flag off, and a PIN blocks even a
        // remembered earlier choice.
        assertTrue(autoSelects(hasPin = false, remembered = true, chosenBefore = true))
        assertFalse(autoSelects(hasPin = false, remembered = false, chosenBefore = true))
        assertFalse(autoSelects(hasPin = false, remembered = true, chosenBefore = false))
        assertFalse(autoSelects(hasPin = true, remembered = true, chosenBefore = true))
    }

    @Test
    fun withoutAnAccountNoProfileIsLockedRemotely() = runBlocking {
        val activity = compose.activity
        // Signed out, the PIN states an account held before are dropped.
        val pinStates = mutableStateOf(mapOf(1 to true))
        // The map starts with profile 1 locked; after SignedOut the whole map must be empty.
        activity.syncProfilePinStates(mutableStateOf(AuthState.SignedOut), pinStates)
        assertEquals(emptyMap<Int, Boolean>(), pinStates.value)
    }
}
