/*
 * Starts the real application and MainActivity, checks the application class and the injected
 * profile manager, and steps past the QR step. It then saves a picture of the window, passes the
 * remaining start screens and checks the four sidebar entries by content description. writeScreen,
 * outside the class, renders the activity's decor view into a bitmap and saves it as a PNG.
 */
package com.sysalin.tv

import com.sysalin.tv.ui.screens.addon.skipQrStep
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.waitForText
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start: the real SysalinApplication and MainActivity on a TV configuration. Also
 * the README's start command, which writes a picture of the screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStartsWithInjectedActivityAndSidebar() {
        val activity = compose.activity
        assertTrue(activity.application is SysalinApplication)
        // Compares by class-name suffix rather than by type; any class whose name ends in
        // ProfileManager passes.
        assertTrue(activity.profileManager.javaClass.name.endsWith("ProfileManager"))
        compose.skipQrStep(activity, activity.getString(R.string.experience_selection_title))
        // The picture is taken before passStart, so it shows the experience selection screen whose
        // title skipQrStep was given.
        writeScreen(activity, File("target/screens/start.png"))
        compose.passStart(activity)
        for (label in listOf(R.string.nav_home, R.string.nav_search, R.string.nav_library, R.string.nav_settings)) {
            // The unmerged tree is searched so descriptions on icons merged into their sidebar
            // items are still found.
            compose.onNodeWithContentDescription(activity.getString(label), useUnmergedTree = true).assertExists()
        }
    }
}

/** Draws the activity's window into a PNG file. */
fun writeScreen(activity: android.app.Activity, file: File) {
    val view = activity.window.decorView
    // The decor view must already be laid out, because createBitmap throws on a zero width or
    // height.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    // PNG is lossless, so the quality value of 100 has no effect; use closes the file stream even
    // if compress fails.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
