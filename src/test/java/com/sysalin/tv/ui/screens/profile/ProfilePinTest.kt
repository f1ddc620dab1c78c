package com.sysalin.tv.ui.screens.profile

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A PIN set in the profile's editor locks it: a wrong PIN is refused, the right one opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class ProfilePinTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After fun resetProfiles() = compose.activity.resetProfiles("1234")

    @Test
    fun aLockedProfileOpensOnlyWithItsPin() {
        val activity = compose.activity
        compose.waitForProfilePicker(activity)
        compose.click(activity.text(R.string.profile_edit_label))
        compose.click("Profile 1")
        compose.click(activity.text(R.string.profile_pin_set))
        compose.typePin("1234")
        compose.waitForText(activity.text(R.string.profile_pin_confirm_title))
        compose.typePin("1234")
        compose.await { activity.profileManager.profiles.value.first().pinEnabled }
        compose.click(activity.text(R.string.action_cancel))
        compose.click(activity.text(R.string.action_done))

        compose.click("Profile 1")
        compose.waitForText(activity.text(R.string.profile_pin_unlock_title, "Profile 1"))
        compose.typePin("0000")
        compose.waitForText(activity.text(R.string.profile_pin_wrong))
        assertFalse(compose.shellShows(activity))
        compose.typePin("1234")
        compose.waitForShell(activity)
    }
}
