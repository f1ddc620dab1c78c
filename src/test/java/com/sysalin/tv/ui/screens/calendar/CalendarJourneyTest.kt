/*
 * Writes a data file for the local server with one add-on, shows, serving two series. Their
 * firstAired dates are computed from today, so they air relative to whenever the test runs. Alpha
 * Show gets watch progress and Beta Show a library entry, both written straight into the app's
 * graph before the start flow. The Library's upcoming section must then list both, and its library
 * filter must leave only Beta.
 */
package com.sysalin.tv.ui.screens.calendar

import addonserver.AddonServer
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.clickLabel
import com.sysalin.tv.ui.screens.home.graph
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The calendar from the Library, over a stand-in add-on whose two series air weekly now: one in the
 * library, one being watched; its filter chips narrow the days to either.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val today = LocalDate.now()
    /**
     * Created when the test instance is built and deleted in stop. The two series first aired 14
     * and 7 days before today.
     */
    private val dataFile = File.createTempFile("calendar-addons", ".json").apply {
        writeText(
            """
            {"shows": {"manifest": {"id": "org.example.shows", "version": "1.0.0", "name": "Shows",
              "types": ["series"], "resources": ["meta"], "idPrefixes": ["tt7"], "catalogs": []},
             "metas": [
              {"id": "tt7000001", "type": "series", "name": "Alpha Show", "episodes": [6], "firstAired": "${today.minusDays(14)}"},
              {"id": "tt7000002", "type": "series", "name": "Beta Show", "episodes": [3], "firstAired": "${today.minusDays(7)}"}
             ]}}
            """.trimIndent()
        )
    }
    private lateinit var server: AddonServer.Running

    @Before fun start() {
        primeNativeGraphics()
        server = AddonServer.start(dataFile = dataFile.absolutePath)
    }

    @After fun stop() {
        server.stop()
        dataFile.delete()
    }

    /**
     * Substring match, since a name may be shown inside longer text.
     */
    private fun shown(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theLibraryFilterLeavesOnlyTheLibrarysSeries() {
        val activity = compose.activity
        activity.addonRepository.installNow(server.manifestUrl("shows"))
        // Written before passStart, so the calendar's first load already sees them.
        runBlocking {
            graph<LibraryRepository>("libraryRepositoryImpl")
                .addToLibrary(SavedLibraryItem(id = "tt7000002", type = "series", name = "Beta Show"))
            // Progress on Alpha's season 1, episode 2 makes it a series being watched, while it
            // stays out of the library.
            graph<WatchProgressPreferences>("watchProgressPreferences").saveProgress(
                listOf(WatchProgress("tt7000001", "series", "tt7000001:1:2", 10_000, 100_000, 1_000, "Alpha Show", season = 1, episode = 2))
            )
        }
        compose.passStart(activity)
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        compose.clickLabel(activity.text(R.string.upcoming_section_title))
        compose.waitForText("Alpha Show")
        compose.waitForText("Beta Show")

        // The filter hides Alpha, which is only being watched, and keeps Beta, which is in the
        // library. Alpha's disappearance is awaited because the filter applies asynchronously.
        compose.clickLabel(activity.text(R.string.nav_library))
        compose.await { !shown("Alpha Show") }
        compose.waitForText("Beta Show")
    }
}
