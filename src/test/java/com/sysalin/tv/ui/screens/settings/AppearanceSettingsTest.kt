/*
 * Checks the Appearance rows by what is actually drawn: the font family in a text's layout, the
 * summed colour of a screenshot, and the colour sampled at a card's left edge. Each test opens
 * Appearance through openAppearance, changes a row through its dialog, then polls with await until
 * the drawing changes. After every test the font, the dim percent and both AMOLED switches are
 * written back through ThemeDataStore to INTER, 0 and off, so one test's choices don't carry into
 * the next.
 */
package com.sysalin.tv.ui.screens.settings

import android.app.LocaleManager
import android.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.ThemeDataStore
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Appearance's font, language, app dimmer and AMOLED surfaces rows, from the start. */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter defers the store lookup until after the rule has started the activity.
     */
    private val themes get() = graph<ThemeDataStore>("themeDataStore")

    @Before fun prime() = primeNativeGraphics()

    @After fun resetAppearance() = runBlocking {
        themes.setSelectedFont(AppFont.INTER)
        themes.setAppDimPercent(0)
        themes.setAmoledSurfacesMode(false)
        themes.setAmoledMode(false)
    }

    private fun openAppearance() {
        compose.openSettings(compose.activity)
        compose.clickText(compose.activity.text(R.string.appearance_title))
    }

    /** The font family the text [text] is drawn in. */
    private fun fontOf(text: String): FontFamily? {
        // The GetTextLayoutResult action appends the node's layout to the list it is given; when
        // none is added, firstOrNull gives null and the caller's await tries again.
        val layouts = mutableListOf<TextLayoutResult>()
        // Searches the unmerged tree, where the text node itself carries the layout action, and
        // takes the first match when the text appears more than once.
        compose.onAllNodes(hasText(text), useUnmergedTree = true).onFirst()
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts.firstOrNull()?.layoutInput?.style?.fontFamily
    }

    /** The sum of red, green and blue over the screen. */
    private fun brightness(): Long {
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        // getPixels copies the whole bitmap row by row, using its width as the stride, into one
        // ARGB int per pixel.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // Alpha is ignored; an opaque white pixel adds 255 + 255 + 255 = 765 and black adds 0, so
        // the sum falls as the screen darkens.
        return pixels.sumOf { p -> ((p shr 16 and 0xFF) + (p shr 8 and 0xFF) + (p and 0xFF)).toLong() }
    }

    /** The colour at the left end of the row titled [title]: its card's. */
    private fun cardColour(title: String): Int {
        val bitmap = compose.onNode(hasClickAction() and hasText(title)).captureToImage().asAndroidBitmap()
        // Samples four pixels in from the left, halfway down, so the pixel falls on the card's
        // fill and not on the row's text.
        return bitmap.getPixel(4, bitmap.height / 2)
    }

    @Test
    fun theFontAndLanguageDialogsSetTheAppsTypefaceAndLanguage() {
        val activity = compose.activity
        val font = activity.text(R.string.appearance_font)
        openAppearance()
        compose.clickText(font)
        compose.waitForText(activity.text(R.string.appearance_font_dialog_title))
        compose.clickText(AppFont.DM_SANS.displayName)
        // The wait ends once the row's own label is laid out in the family built from the DM Sans
        // variable font resource.
        compose.await { fontOf(font) == FontFamily(Font(R.font.dm_sans_variable)) }

        compose.clickText(activity.text(R.string.appearance_language))
        compose.waitForText(activity.text(R.string.appearance_language_restart_hint))
        compose.clickText("English")
        // The chosen language is checked where the platform keeps it, the application locales of
        // LocaleManager, which must read exactly "en".
        compose.await { activity.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags() == "en" }
        compose.await { compose.rowShows(activity.text(R.string.appearance_language), "English") }
    }

    @Test
    fun theDimmerDarkensTheAppAndAmoledSurfacesBlackenTheCards() {
        val activity = compose.activity
        val scale = activity.text(R.string.ui_scale_title)
        openAppearance()
        val before = brightness()
        compose.clickText(activity.text(R.string.appearance_app_dimmer_title))
        compose.clickText("50 %")
        // At 50 % the sum should fall close to half; requiring it below 0.6 of the starting sum
        // leaves a margin over one half.
        compose.await { brightness() < before * 0.6 }

        // AMOLED surfaces is offered under AMOLED mode.
        compose.clickText(activity.text(R.string.appearance_amoled_mode))
        val surfaces = activity.text(R.string.appearance_amoled_surfaces_mode)
        compose.await { compose.onAllNodes(hasClickAction() and hasText(surfaces)).fetchSemanticsNodes().isNotEmpty() }
        // The UI scale row's card is sampled before the switch, so the later black reading can
        // only come from AMOLED surfaces.
        assertNotEquals(Color.BLACK, cardColour(scale))
        compose.clickText(surfaces)
        compose.await { cardColour(scale) == Color.BLACK }
    }
}
