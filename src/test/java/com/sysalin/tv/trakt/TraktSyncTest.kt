package com.sysalin.tv.trakt

import addonserver.AddonServer
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import traktserver.TraktServer

/** Once Trakt is connected, what the account watched there is watched in the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TraktSyncTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        server = startTraktServer()
        addons = AddonServer.start()
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServers() {
        server.stopAndUnset()
        addons.stop()
    }

    @Test
    fun episodesWatchedOnTraktAreWatchedOnTheDetails() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        // sam watched S1E1 and S1E2 of The Borrowed Kitchen on Trakt: play goes on with S1E3.
        compose.openDetails(activity, "series", "tt9000102", "The Borrowed Kitchen")
        compose.waitForText(activity.getString(R.string.detail_btn_play_episode, 1, 3))
    }
}
