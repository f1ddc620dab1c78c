/*
 * Checks the profile picker at start and the remember-last setting across an activity recreation.
 * The first start must show the picker and no shell, and passing the start makes profile 1 active.
 * With remember-last on, a recreated activity must reach the shell with no picker title anywhere
 * in the tree.
 */
package com.sysalin.tv.ui.screens.profile

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Choosing the profile at the start; a remembered choice opens by itself on the next start. */
@RunWith(RobolectricTestRunner::class)
class ProfileStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Turns remember-last back off and leaves profile 1 alone, as the next test expects.
     */
    @After fun resetProfiles() = compose.activity.resetProfiles()

    @Test
    fun theStartAsksForAProfileAndThenOpensTheRememberedOne() {
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        assertFalse(compose.shellShows(activity))
        compose.passStart(activity)
        assertEquals(1, activity.profileManager.activeProfileId.value)

        // Remember-last on (the Settings toggle's store): the next start skips the picker.
        runBlocking { activity.profileManager.setRememberLastProfileEnabled(true) }
        // recreate builds a new activity, so the lines after it read compose.activity again
        // instead of keeping the old reference.
        compose.activityRule.scenario.recreate()
        compose.waitForShell(compose.activity)
        val title = compose.activity.text(R.string.profile_selection_title)
        // Searching the unmerged tree also finds a title inside merged nodes, so an empty result
        // means the picker is absent.
        assertTrue(compose.onAllNodes(hasText(title), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }
}
