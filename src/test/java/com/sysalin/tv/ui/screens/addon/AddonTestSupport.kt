package com.sysalin.tv.ui.screens.addon

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import com.sysalin.tv.R
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.repository.AddonRepository
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Robolectric's native graphics look their JNI classes up once, on first use, and abort the VM
 * when that first use is on a worker thread (Coil decoding an add-on's logo). A buffer copy on
 * the test's (main) thread does the lookup first.
 */
fun primeNativeGraphics() {
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
}

/**
 * Long enough for a fetch from the local add-on server and a DataStore write, and for a player
 * test's media to play on a loaded machine.
 */
const val WAIT_MS = 90_000L

fun ComponentActivity.text(id: Int, vararg args: Any): String = getString(id, *args)

/** The installed add-ons as the repository has them now. */
fun AddonRepository.installedNow(): List<Addon> = runBlocking { getInstalledAddons().first() }

/** Installs the add-on at [manifestUrl] straight through the repository, as a precondition. */
fun AddonRepository.installNow(manifestUrl: String) = runBlocking {
    val fetched = fetchAddon(manifestUrl)
    check(fetched is NetworkResult.Success) { "fetch failed: $fetched" }
    installDescriptor(fetched.data).getOrThrow()
}

/**
 * Waits for [condition], letting the main thread run between checks (the app's coroutines resume
 * there, and the test holds it while it waits) and its clock move on, as on a device.
 */
fun ComposeTestRule.await(timeoutMillis: Long = WAIT_MS, condition: () -> Boolean) =
    waitUntil(timeoutMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        waitForIdle()
        condition()
    }

fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = WAIT_MS) =
    await(timeoutMillis) { onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForTag(tag: String, timeoutMillis: Long = WAIT_MS) =
    await(timeoutMillis) { onAllNodes(hasTestTag(tag), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoTag(tag: String, timeoutMillis: Long = WAIT_MS) =
    await(timeoutMillis) { onAllNodes(hasTestTag(tag), useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

/**
 * Through the start's steps as a user takes them ([mode], the [layout], the first profile) until
 * [passed], by default until the shell's sidebar shows.
 */
fun ComposeTestRule.passStart(
    activity: ComponentActivity,
    mode: Int = R.string.experience_mode_advanced,
    layout: HomeLayout = HomeLayout.CLASSIC,
    passed: () -> Boolean = {
        onAllNodes(hasContentDescription(activity.text(R.string.nav_settings)), useUnmergedTree = true)
            .fetchSemanticsNodes().isNotEmpty()
    }
) {
    val steps = listOf(activity.text(R.string.onboarding_qr_skip), activity.text(mode), layout.displayName, "Profile 1")
    await {
        steps.firstOrNull { onAllNodes(hasClickAction() and hasText(it)).fetchSemanticsNodes().isNotEmpty() }
            ?.let { step -> runCatching { onNode(hasClickAction() and hasText(step)).performClick() } }
        passed()
    }
}

/**
 * Past the first launch's QR sign-in step, when it shows (its flag outlives a test's app), until
 * [next] shows.
 */
fun ComposeTestRule.skipQrStep(activity: ComponentActivity, next: String) = await {
    runCatching { onNode(hasClickAction() and hasText(activity.text(R.string.onboarding_qr_skip))).performClick() }
    onAllNodes(hasText(next), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
}

/** A TV has no touch mode: focus then moves as with the remote, and a focus request is taken. */
fun ComposeTestRule.leaveTouchMode(activity: ComponentActivity) = runOnUiThread {
    val root = View::class.java.getMethod("getViewRootImpl").invoke(activity.window.decorView)
    root.javaClass.getDeclaredMethod("ensureTouchMode", Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }.invoke(root, false)
}

/** From the start: the sidebar's Settings, then its Add-ons entry. */
fun ComposeTestRule.openAddonManager(activity: ComponentActivity) {
    passStart(activity)
    onNodeWithContentDescription(activity.text(R.string.nav_settings), useUnmergedTree = true).performClick()
    waitForText(activity.text(R.string.addon_title))
    onNode(hasClickAction() and hasText(activity.text(R.string.addon_title)))
        .performClick()
    waitForTag(AddonManagerTestTags.URL_INPUT)
}

/** Types [url] into the install field and asks for the add-on. */
fun ComposeTestRule.requestInstall(activity: ComponentActivity, url: String) {
    onNodeWithTag(AddonManagerTestTags.URL_INPUT).performTextReplacement(url)
    onNode(hasClickAction() and hasText(activity.text(R.string.addon_install_btn))).performClick()
}

/** A control of the add-on row [addonId], found by its label or description, scrolled into view. */
fun ComposeTestRule.rowControl(addonId: String, matcher: SemanticsMatcher): SemanticsNodeInteraction {
    onNodeWithTag(AddonManagerTestTags.ADDON_LIST).performScrollToNode(hasTestTag(AddonManagerTestTags.addonRow(addonId)))
    return onNode(hasClickAction() and matcher and hasAnyAncestor(hasTestTag(AddonManagerTestTags.addonRow(addonId))))
}

/** The top of a node on screen, to compare rows' order. */
fun ComposeTestRule.topOfTag(tag: String): Float =
    onNodeWithTag(tag, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

fun ComposeTestRule.topOfText(text: String): Float =
    onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

/** The address the Manage from phone QR dialog shows, once it shows one. */
fun ComposeTestRule.phoneDialogAddress(): String {
    val address = hasText("http://", substring = true)
    await { onAllNodes(address, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    return onAllNodes(address, useUnmergedTree = true).onFirst().fetchSemanticsNode()
        .config[SemanticsProperties.Text].first().text
}

/** A request of the phone's page at a Manage from phone address: its answer's code and body. */
fun phone(url: String, body: String? = null): Pair<Int, String> {
    val connection = URL(url).openConnection() as HttpURLConnection
    if (body != null) {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    val code = connection.responseCode
    val stream = if (code < 400) connection.inputStream else connection.errorStream
    return code to stream.bufferedReader().use { it.readText() }
}
