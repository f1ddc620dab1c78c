package com.sysalin.tv.ui.screens.tmdb

import addonserver.AddonServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.tmdb.TMDB_API_KEY_PROPERTY
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.cast.CastDetailTestTags
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.MetaDetailsTestTags
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.home.clickLabel
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.home.openOptions
import com.sysalin.tv.ui.screens.player.pressBack
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * TMDB from the start, against the add-on and TMDB stand-ins: its settings, a title's ratings and
 * more like it, a cast member's page, poster options of their titles, a company's rails, a TMDB
 * source's folder and a wrong key.
 */
@RunWith(RobolectricTestRunner::class)
class TmdbJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Set in startAddons and stopped in stopAddons, so each test gets its own add-on server.
     */
    private lateinit var addons: AddonServer.Running

    @Before fun startAddons() {
        primeNativeGraphics()
        addons = AddonServer.start()
        // installCinemaAndStreams takes the running server, so it can only follow
        // AddonServer.start.
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopAddons() {
        addons.stop()
        // The class rule sets the accepted key only once per class, and aWrongTmdbKeyShowsItsError
        // overwrites the property, so it is put back here for the tests that follow.
        System.setProperty(TMDB_API_KEY_PROPERTY, tmdb.apiKey)
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val tmdb = TmdbStandIn()
    }

    /** Scrolls the details down to [text] and presses it (or, with [card], the card it names). */
    private fun ComposeTestRule.pressInDetails(text: String, card: Boolean = false) {
        // performScrollToNode throws while no row matches, as it does until the details have
        // loaded that row; runCatching turns the throw into false so await keeps retrying.
        await { runCatching { onNodeWithTag(MetaDetailsTestTags.LIST).performScrollToNode(hasText(text)) }.isSuccess }
        // With card, the clickable node carries no such text itself, so this matches a clickable
        // node with a sibling holding the text, as with a cast card whose name sits below it.
        val target = hasClickAction() and if (card) hasAnySibling(hasText(text)) else hasText(text)
        await { onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
        // Several nodes may match, so the first is taken, and its click action is invoked through
        // semantics rather than by injecting a touch.
        onAllNodes(target).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun tmdbTurnedOnInSettingsBringsTheEpisodeRatingsAndMoreLikeThis() {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText(activity.text(R.string.tmdb_title))
        compose.clickText(activity.text(R.string.tmdb_enable_title))
        compose.clickText(activity.text(R.string.tmdb_language_title))
        compose.clickText("Deutsch")
        val store = graph<TmdbSettingsDataStore>("tmdbSettingsDataStore")
        // The UI writes the store asynchronously. Each poll reads the store's current value and
        // waits until both the switch and the language de are stored, so the details opened next
        // see them.
        compose.await { runBlocking { store.settings.first() }.let { it.enabled && it.language == "de" } }

        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        compose.pressInDetails(activity.text(R.string.detail_ratings_title))
        compose.waitForText("8.9")
        compose.pressInDetails(activity.text(R.string.tmdb_more_like_this_title))
        compose.waitForText("Static Frontier")
    }

    @Test
    fun tmdbTurnedOnWhileATitleIsOpenBringsItsMoreLikeThis() {
        val activity = compose.activity
        // The title's details load with TMDB off; TMDB turned on then brings its rows there.
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        // Without this idle, enableTmdb could land before the first load, and the test would then
        // only repeat the one above.
        compose.waitForIdle()
        // Writes the enabled flag straight to the settings store, skipping the settings screens.
        enableTmdb()
        compose.pressInDetails(activity.text(R.string.tmdb_more_like_this_title))
        compose.waitForText("Static Frontier")
    }

    @Test
    fun aCastCardOpensThePersonWithTheirFilms() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        // The card shows the name below it (no photo); its own face is the initial.
        compose.pressInDetails("Mara Ellison", card = true)
        // Uses this file's two-argument waitForText, which matches part of a node's text, so the
        // place can sit inside a longer text.
        compose.waitForText("Tromsø, Norway", substring = true)
        compose.waitForText("Return to the Glass Harbor")
        compose.waitForText("The Last Ferry Home")
        // This line is not wrapped in await because the list has already shown the titles above;
        // performScrollToNode fails the test at once if this title is missing from it.
        compose.onNodeWithTag(CastDetailTestTags.LIST).performScrollToNode(hasText("Lighthouse Keepers"))
    }

    @Test
    fun aSeriesMarkedWatchedInItsOptionsOnACastPageShowsItsMarkOnPostersOfTheLayoutsWidth() {
        val activity = compose.activity
        // Set before the details open, so the cast page lays out its posters at this width.
        runBlocking { activity.layoutPreferenceDataStore.setPosterCardWidthDp(132) }
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        compose.pressInDetails("Mara Ellison", card = true)
        compose.await { runCatching { compose.onNodeWithTag(CastDetailTestTags.LIST).performScrollToNode(hasText("Lighthouse Keepers")) }.isSuccess }
        val card = hasClickAction() and hasText("Lighthouse Keepers")
        // singleOrNull gives null unless exactly one card matches. size is in pixels, so comparing
        // it with the 132 dp set above holds only at one pixel per dp.
        compose.await { compose.onAllNodes(card).fetchSemanticsNodes().singleOrNull()?.size?.width == 132 }
        val watchedMark = hasContentDescription(activity.text(R.string.library_watched_filter_watched))
        // useUnmergedTree finds the mark's own content description rather than the merged card. No
        // mark may exist before the action.
        assertTrue(compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
        compose.openOptions(activity, card)
        compose.clickLabel(activity.text(R.string.card_action_mark_watched))
        // TMDB's show 601 is the add-on's tt9000101: its five episodes are marked, and the series on its poster.
        val progress = graph<WatchProgressRepository>("watchProgressRepositoryImpl")
        // Polls the watch progress store until exactly five items carry the add-on's id for the
        // series.
        compose.await { runBlocking { progress.watchedItems.first() }.count { it.contentId == "tt9000101" } == 5 }
        compose.await { compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aMoreLikeThisPostersOptionsAddItToTheLibrary() {
        val activity = compose.activity
        enableTmdb()
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        compose.pressInDetails(activity.text(R.string.tmdb_more_like_this_title))
        compose.openOptions(activity, hasClickAction() and hasText("Static Frontier"))
        compose.clickLabel(activity.text(R.string.card_action_add_to_library))
        val library = graph<LibraryRepository>("libraryRepositoryImpl")
        // The added title is stored under the id tmdb:603 with the type series. The first emission
        // of isInLibrary is polled until it is true.
        compose.await { runBlocking { library.isInLibrary("tmdb:603", "series").first() } }
    }

    @Test
    fun aCompanyOpensItsRailsAndARailPagesOn() {
        val activity = compose.activity
        enableTmdb()
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        compose.pressInDetails("Northlight Pictures")
        compose.waitForText(activity.text(R.string.tmdb_entity_kind_company))
        // The rail's tag is built from its key, and waiting for it confirms that the company page
        // has loaded its rails.
        val popular = TmdbEntityBrowseTestTags.rail("movie_popular")
        compose.waitForTag(popular)
        // The stand-in pages four titles at a time: the ninth comes with the third page.
        compose.await { runCatching { compose.onNodeWithTag(popular).performScrollToNode(hasText("Harbor Lights Parade")) }.isSuccess }
    }

    @Test
    fun aTmdbSourceAddedInTheEditorFillsItsFolder() {
        val activity = compose.activity
        compose.passStart(activity)
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        compose.clickLabel(activity.text(R.string.web_tab_collections))
        compose.clickLabel(activity.text(R.string.collections_new))
        compose.clickLabel(activity.text(R.string.collections_new_folder))
        compose.clickLabel(activity.text(R.string.tmdb_title))
        compose.clickLabel(activity.text(R.string.collections_editor_tmdb_mode_production))
        // Movies only: one source, titled by the company alone.
        compose.clickLabel(activity.text(R.string.type_series_plural))
        compose.onNodeWithTag(com.sysalin.tv.ui.screens.collection.TmdbSourceBuilderTestTags.QUERY).performTextReplacement("orbit")
        compose.clickLabel(activity.text(R.string.collections_editor_tmdb_search))
        compose.clickLabel("Small Orbit Studio")
        // The source's summary line, production mode and movies joined by a bullet, shows that the
        // series type was dropped.
        compose.waitForText("${activity.text(R.string.collections_editor_tmdb_mode_production)} • ${activity.text(R.string.type_movies)}")
        // onNode fails unless exactly one node matches, so the enabled Save button is awaited
        // before it is clicked.
        val save = hasClickAction() and hasText(activity.text(R.string.action_save)) and isEnabled()
        compose.await { compose.onAllNodes(save).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(save).performClick()
        // The editor shows the new collection's name too: wait for the list's row to be back, then
        // Back from the list (again, two seconds on, while the list still shows: a press during its
        // transition is lost).
        val row = hasContentDescription(activity.text(R.string.cd_edit))
        compose.await { compose.onAllNodes(row, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        val home = hasContentDescription(activity.text(R.string.nav_home))
        // frames counts polls. frames++ % 125 is zero on polls 0, 125, 250 and so on, so Back is
        // pressed on the first poll and then on every 125th, and only while the list row still
        // shows. The wait ends once the Home navigation item appears.
        var frames = 0
        compose.await {
            if (frames++ % 125 == 0 && compose.onAllNodes(row, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(activity)
            compose.onAllNodes(home, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(home, useUnmergedTree = true).performClick()
        // The new folder kept the editor's default name, formatted with the number 1.
        openFolderOnHome(activity.text(R.string.collections_folder_default, 1))
        // The stand-in pages four titles at a time: the fifth movie comes with the second page.
        compose.waitForText("Orbit of Small Things")
        compose.waitForText("Pocketful of Thunder")
    }

    @Test
    fun aWrongTmdbKeyShowsItsError() {
        // stopAddons restores the accepted key after this test.
        System.setProperty(TMDB_API_KEY_PROPERTY, "not-a-key")
        openTmdbFolder()
        compose.waitForText("Invalid API key: You must be granted a valid key.")
    }

    /** A collection with a folder of Small Orbit Studio's movies, opened from Home. */
    private fun openTmdbFolder() {
        // Writes one collection holding one folder straight into the collections store before the
        // start screen is passed, so Home builds its rows with it. The source names the company by
        // its TMDB id, 1002.
        val folder = CollectionFolder(
            id = "f1",
            title = "Studio Picks",
            sources = listOf(TmdbCollectionSource(TmdbCollectionSourceType.COMPANY, "Small Orbit Studio", tmdbId = 1002))
        )
        runBlocking {
            graph<CollectionsDataStore>("collectionsDataStore").setCollections(listOf(Collection("c1", "Evenings", listOf(folder))))
        }
        compose.passStart(compose.activity)
        openFolderOnHome("Studio Picks")
    }

    /**
     * Home's rows are a lazy list, so the folder row exists only once it is scrolled to. The
     * scroll is retried until it succeeds, then the first clickable node with the title is
     * clicked.
     */
    private fun openFolderOnHome(title: String) {
        compose.waitForTag(HomeTestTags.ROWS)
        compose.await { runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasText(title)) }.isSuccess }
        compose.await { compose.onAllNodes(hasClickAction() and hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasClickAction() and hasText(title)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }
}

/**
 * A two-argument form used for partial matches. It searches the unmerged tree and waits up to
 * WAIT_MS.
 */
private fun ComposeTestRule.waitForText(text: String, substring: Boolean) =
    await(WAIT_MS) { onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
