/*
 * Renders AioPlaySeriesEpisodeItem for four videos in a bare ComponentActivity under a plain
 * Application, outside the app's own setup. It checks each entry's label, then clicks the first
 * entry and compares the AioPlayItem passed to the play callback. The labels show numbers padded
 * to two digits, longer numbers kept whole, and the title alone when either number is null.
 */
package com.sysalin.tv.aioplay

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A series' episode entries: "SxxEyy  Title" (two digits at least) when both numbers are known,
 * else the title alone; playing one builds a "series" item whose art prefers the loaded details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AioPlayEpisodeLabelTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val series = AioPlayItem("sr", "series", "Series", "About", "series-poster", "series-bg", "series-logo")
    /**
     * The four cases are: both numbers known, a two-digit season with a three-digit episode, a
     * missing season, and a missing episode.
     */
    private val videos = listOf(
        AioPlayVideo("sr:1:2", "Low Tide", 1, 2),
        AioPlayVideo("sr:12:104", "Long Run", 12, 104),
        AioPlayVideo("sr:x:1", "Special", null, 3),
        AioPlayVideo("sr:2:x", "Recap", 2, null)
    )

    @Test
    fun labelsAndThePlayedItem() {
        val details = mutableStateOf<AioPlayMetaDetails?>(
            AioPlayMetaDetails(AioPlayItem("sr", "series", "Series", null, "details-poster", null, null))
        )
        val played = mutableListOf<AioPlayItem>()
        // The activity is built directly because createEmptyComposeRule owns none; content is then
        // set on it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            LazyColumn {
                // AioPlaySeriesEpisodeItem returns an item-content function, which is called with
                // the LazyItemScope and the index.
                items(videos.size) { index -> AioPlaySeriesEpisodeItem(videos, { played += it }, details, series)(this, index) }
            }
        }
        // Each label puts two spaces between the SxxEyy code and the title.
        for (label in listOf("S01E02  Low Tide", "S12E104  Long Run", "Special", "Recap")) {
            compose.onNodeWithText(label).assertExists()
        }

        compose.onNodeWithText("S01E02  Low Tide").performClick()
        // The played item keeps the episode's id and title and takes the poster from the loaded
        // details. Where the details have null, it falls back to the series' background and logo;
        // the description is null.
        assertEquals(
            listOf(AioPlayItem("sr:1:2", "series", "Low Tide", null, "details-poster", "series-bg", "series-logo")),
            played
        )
    }
}
