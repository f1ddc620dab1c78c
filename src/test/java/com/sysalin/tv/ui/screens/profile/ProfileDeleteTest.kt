/*
 * Deletes a profile through the editor UI and checks both the screen and the ProfileManager. A
 * Guest profile is created directly in the store first. The test then clicks, in order, edit mode,
 * the profile, its delete action and the confirming button.
 */
package com.sysalin.tv.ui.screens.profile

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.text
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deleting a profile from its editor, after a confirmation. */
@RunWith(RobolectricTestRunner::class)
class ProfileDeleteTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After fun resetProfiles() = compose.activity.resetProfiles()

    @Test
    fun aDeletedProfileLeavesThePicker() {
        val activity = compose.activity
        // Its id is kept so the store can be checked at the end.
        val guest = runBlocking { activity.profileManager.createProfile("Guest") }

        compose.waitForProfilePicker(activity)
        compose.click(activity.text(R.string.profile_edit_label))
        compose.click("Guest")
        compose.click(activity.text(R.string.profile_delete))
        compose.click(activity.text(R.string.profile_delete_btn))

        // Waits until no node shows Guest. It then checks the store as well, because the screen
        // alone would not prove the profile was removed from storage.
        compose.waitUntil(WAIT_MS) { compose.onAllNodes(hasText("Guest")).fetchSemanticsNodes().isEmpty() }
        assertTrue(activity.profileManager.profiles.value.none { it.id == guest.id })
    }
}
