package com.sysalin.tv.data.repository

import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.SkipSourcePolicy
import com.sysalin.tv.ui.screens.home.graph
import introdbserver.IntroDbServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Skip segments through the app's Hilt graph as the skip source policy asks the providers, from the IntroDB stand-in. */
@RunWith(RobolectricTestRunner::class)
class SkipIntroRepositoryTest {
    private val introDb = IntroDbServer.start().also { System.setProperty("introdb.baseUrl", "http://127.0.0.1:${it.address.port}/") }

    @After fun stop() {
        System.clearProperty("introdb.baseUrl")
        introDb.stop(0)
    }

    @Test
    fun theFirstSourceWithSegmentsIsFoundPastTheEmptyOnes() = runBlocking {
        graph<PlayerSettingsDataStore>("playerSettingsDataStore").setSkipSourcePolicy(SkipSourcePolicy.FIRST_WITH_SEGMENTS)
        // Skip Me, asked first, has nothing; IntroDB, next, has the episode's recap, intro and outro.
        val intervals = graph<SkipIntroRepository>("skipIntroRepository").getSkipIntervals("tt9000101", 1, 1, contentType = "series")
        assertEquals(listOf(500L, 3_000L, 26_000L), intervals.map { it.startTimeMs })
    }
}
