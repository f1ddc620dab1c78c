/*
 * Writes watch progress straight into the preferences store before Home starts, then checks the
 * badges Continue Watching draws and what the app writes for the launcher channel. The server runs
 * once per test with only the cinema add-on installed. Provider writes are read from Robolectric's
 * shadow content resolver, which records each insert.
 */
package com.sysalin.tv.ui.screens.home

import addonserver.AddonServer
import android.media.tv.TvContract
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Continue Watching's badges and the launcher's "Continue Watching" channel, from the saved progress as the app starts. */
@RunWith(RobolectricTestRunner::class)
class ContinueWatchingBadgesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        compose.activity.addonRepository.installNow(server.manifestUrl("cinema"))
    }

    @After fun stopServer() = server.stop()

    /**
     * Writes the entries as one list through the preferences layer rather than the repository.
     */
    private fun save(vararg progress: WatchProgress) = runBlocking {
        graph<WatchProgressPreferences>("watchProgressPreferences").saveProgress(progress.toList())
    }

    @Test
    fun aTitleNearItsEndIsAlmostDoneAndTheEpisodeAfterASeasonFinaleOpensANewSeason() {
        val now = System.currentTimeMillis()
        // The movie is at 100 of 112 minutes: 112 − 100 = 12 gives "12m left", and being this near
        // the end also earns Almost done.
        save(
            WatchProgress("tt9000001", "movie", "tt9000001", position = 100 * 60_000L, duration = 112 * 60_000L, lastWatched = now, name = "The Glass Harbor"),
            // Season 1's last episode, watched to the end: Next Up is S2E1.
            WatchProgress("tt9000101", "series", "tt9000101:1:3", position = 30 * 60_000L, duration = 30 * 60_000L, lastWatched = now - 1_000, name = "Lighthouse Keepers", season = 1, episode = 3),
        )
        val activity = compose.activity
        compose.startHome(activity)
        compose.waitForText("12m left")
        compose.waitForText(activity.text(R.string.cw_almost_done))
        // The next-up label joins the episode code with the Next up string. Moving into a new
        // season adds its own badge.
        compose.waitForText("S2E1 · ${activity.text(R.string.cw_next_up)}")
        compose.waitForText(activity.text(R.string.cw_new_season))
    }

    @Test
    fun aTitleLeftPartWayIsInTheAppsLauncherChannel() {
        save(WatchProgress("tt9000001", "movie", "tt9000001", position = 30 * 60_000L, duration = 112 * 60_000L, lastWatched = System.currentTimeMillis(), name = "The Glass Harbor"))
        val activity = compose.activity
        compose.startHome(activity)
        // Wrapped in a lambda, so each await reads the resolver's insert log afresh.
        val inserts = { shadowOf(activity.applicationContext.contentResolver).insertStatements }
        // First the channel itself, matched by its display name.
        compose.await {
            inserts().any {
                it.uri == TvContract.Channels.CONTENT_URI &&
                    it.contentValues.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME) == activity.text(R.string.tv_channel_continue_watching)
            }
        }
        // Then a preview program for the part-way movie, carrying a positive channel id.
        compose.await {
            inserts().any {
                it.uri == TvContract.PreviewPrograms.CONTENT_URI &&
                    it.contentValues.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE) == "The Glass Harbor" &&
                    it.contentValues.getAsLong(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID) > 0
            }
        }
    }
}
