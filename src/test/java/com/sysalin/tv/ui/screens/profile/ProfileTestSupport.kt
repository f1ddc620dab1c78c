package com.sysalin.tv.ui.screens.profile

import accountserver.AccountServer
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.sysalin.tv.data.local.ACCOUNT_BASE_URL_PROPERTY
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.launch
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.text

/** The start's profile picker, after its first step (Advanced and the Classic layout) when that shows. */
fun ComposeTestRule.waitForProfilePicker(activity: ComponentActivity) {
    val picker = activity.text(R.string.profile_selection_title)
    val steps = listOf(activity.text(R.string.onboarding_qr_skip), activity.text(R.string.experience_mode_advanced), HomeLayout.CLASSIC.displayName)
    await {
        steps.firstOrNull { onAllNodes(hasClickAction() and hasText(it)).fetchSemanticsNodes().isNotEmpty() }
            ?.let { step -> runCatching { onNode(hasClickAction() and hasText(step)).performClick() } }
        onAllNodes(hasText(picker), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }
}

/** Clicks the clickable element labelled [label] (a profile, a button, a key of the PIN pad). */
fun ComposeTestRule.click(label: String) {
    // Exactly one: a dialog that is closing may still show a button of the same label.
    waitUntil(WAIT_MS) { onAllNodes(hasClickAction() and hasText(label)).fetchSemanticsNodes().size == 1 }
    onNode(hasClickAction() and hasText(label)).performClick()
}

/** Types [pin] on the PIN pad, a key at a time. */
fun ComposeTestRule.typePin(pin: String) = pin.forEach { click(it.toString()) }

/** Whether the shell (its sidebar) shows. */
fun ComposeTestRule.shellShows(activity: ComponentActivity): Boolean =
    onAllNodes(hasContentDescription(activity.text(R.string.nav_settings)), useUnmergedTree = true)
        .fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.waitForShell(activity: ComponentActivity) = await { shellShows(activity) }

/** At the start: the picker, then [profileName] (a profile without a PIN), then the shell. */
fun ComposeTestRule.chooseProfileAtStart(activity: ComponentActivity, profileName: String = "Profile 1") {
    waitForProfilePicker(activity)
    click(profileName)
    waitForShell(activity)
}

/** The account stand-in, started before a test class's app reads where its account server is. */
object AccountStandIn {
    lateinit var server: AccountServer.Running

    fun start() {
        server = AccountServer.start()
        System.setProperty(ACCOUNT_BASE_URL_PROPERTY, server.baseUrl)
    }

    fun stop() {
        server.stop()
        System.clearProperty(ACCOUNT_BASE_URL_PROPERTY)
    }
}

/**
 * Runs [block] on the app's own scope and waits for its result: the account client needs the main
 * thread, which a blocking call would hold.
 */
fun <T> ComposeTestRule.onAppScope(activity: MainActivity, block: suspend () -> T): T {
    var result: Result<T>? = null
    activity.lifecycleScope.launch { result = runCatching { block() } }
    await { result != null }
    return result!!.getOrThrow()
}

/** Signs the app in to the stand-in's account [email], or out (null); the session outlives a test's app. */
fun ComposeTestRule.signIn(activity: MainActivity, email: String? = "viewer@example.com", password: String = "secret-password") {
    onAppScope(activity) { if (email == null) activity.authManager.signOut() else activity.authManager.signInWithEmail(email, password) }
    await { (activity.authManager.authState.value is AuthState.FullAccount) == (email != null) }
}

/**
 * The profile stores outlive a test's app (process-wide DataStores): back to the first profile
 * alone, without a remembered choice, for the tests that follow.
 */
fun MainActivity.resetProfiles() {
    // On the app's own scope, with the main looper running: a blocking call on the main thread
    // could wait on work that the stores post back to it.
    val reset = lifecycleScope.launch { profileManager.resetProfilesNow() }
    val until = System.currentTimeMillis() + WAIT_MS
    while (!reset.isCompleted && System.currentTimeMillis() < until) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }
    check(reset.isCompleted) { "profiles not reset" }
}

suspend fun ProfileManager.resetProfilesNow() {
    setRememberLastProfileEnabled(false)
    setActiveProfile(1)
    profiles.value.filter { it.id != 1 }.forEach { deleteProfile(it.id) }
    // A signed-in sync names it as the account does.
    updateProfile(1, "Profile 1", UserProfile.DEFAULT_AVATAR_COLOR, null)
}
