/*
 * Checks under Robolectric that localizeEpisodeTitle rewrites a bare "episode" plus number title
 * with the app's own word for episode, and leaves longer titles and titles without a number
 * exactly as given.
 */
package com.sysalin.tv.ui.components

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.ui.util.localizeEpisodeTitle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Generic "Episode n" titles take the app's word for episode; real titles stay as they are. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EpisodeTitleTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun onlyGenericEpisodeTitlesAreLocalized() {
        // The expected word is read from resources, so the assertion follows whatever the string
        // table holds.
        val word = context.getString(R.string.episodes_episode)
        // A lowercase "episode 3" still counts as generic and comes back with the resource word
        // and the same number.
        assertEquals("$word 3", "episode 3".localizeEpisodeTitle(context))
        // Extra text after the number makes the title a real one, so it is returned untouched.
        assertEquals("Episode 3: The Return", "Episode 3: The Return".localizeEpisodeTitle(context))
        assertEquals("Pilot", "Pilot".localizeEpisodeTitle(context))
    }
}
