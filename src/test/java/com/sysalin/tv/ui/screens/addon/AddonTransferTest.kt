/*
 * Installs cinema and streams through the repository, disables streams, and exports through the
 * create-document picker. It then removes both and imports the same file through the open-document
 * picker. Robolectric opens no picker, so pickFile takes the intent the click started and answers
 * it with the file's URI as an OK result. The round trip must restore membership, order and
 * enabled flags.
 */
package com.sysalin.tv.ui.screens.addon

import addonserver.AddonServer
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Exporting the add-on list to a JSON file and importing it back, through the system's file picker. */
@RunWith(RobolectricTestRunner::class)
class AddonTransferTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * TemporaryFolder deletes the exported file after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stopServer() = server.stop()

    /** Clicks [label] and answers the document picker it opens with [file]. */
    private fun pickFile(activity: MainActivity, label: String, action: String, file: File) {
        compose.onNode(hasClickAction() and hasText(label)).performClick()
        compose.waitForIdle()
        // The click's pending request; checking its action tells export (create) from import
        // (open).
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun exportThenImportRestoresTheAddons() {
        val activity = compose.activity
        val repository = activity.addonRepository
        repository.installNow(server.manifestUrl("cinema"))
        repository.installNow(server.manifestUrl("streams"))
        // Streams is disabled before export, so the import has to restore the flag, not just the
        // URLs.
        runBlocking { repository.setAddonEnabled("org.example.streams", false) }
        compose.openAddonManager(activity)
        compose.waitForTag(AddonManagerTestTags.addonRow("org.example.streams"))

        val file = folder.newFile("addons.json")
        pickFile(activity, activity.text(R.string.web_btn_export), Intent.ACTION_CREATE_DOCUMENT, file)
        // The file is written after the result arrives, so its contents are awaited.
        compose.await { file.readText().contains(server.manifestUrl("streams")) }
        assertTrue(file.readText().contains(server.manifestUrl("cinema")))

        // Removal goes straight through the repository; the manager showing its empty text proves
        // the screen followed.
        runBlocking { listOf("org.example.cinema", "org.example.streams").forEach { repository.removeAddon(it) } }
        compose.waitForText(activity.text(R.string.addon_empty))

        pickFile(activity, activity.text(R.string.action_import), Intent.ACTION_OPEN_DOCUMENT, file)
        compose.waitForText(activity.text(R.string.web_import_success))
        compose.waitForTag(AddonManagerTestTags.addonRow("org.example.streams"))
        compose.waitForText(activity.text(R.string.addons_badge_disabled))
        val restored = repository.installedNow()
        // Order and flags come back as exported: cinema enabled first, streams disabled second.
        assertEquals(listOf("org.example.cinema", "org.example.streams"), restored.map { it.id })
        assertTrue(restored[0].isEnabled)
        assertFalse(restored[1].isEnabled)
    }
}
