package com.sysalin.tv.ui.screens.player

import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.openDetails
import java.time.Duration
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * A Stremio-style add-on of the test's own, on a MockWebServer, for episodes shorter than the
 * add-on stand-in's media: one stream for each of [episodeStreams] (video id to stream name), the
 * [wav] it serves itself (honouring byte ranges, as media servers do) at `/tone/<video id>.wav`.
 */
class TestToneAddon(
    private val wav: ByteArray,
    private val episodeStreams: Map<String, String>
) {
    val server = MockWebServer()

    fun start(): TestToneAddon {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.url.encodedPath
                return when {
                    path == "/manifest.json" -> json(
                        """{"id":"org.example.tone","version":"1.0.0","name":"Tone Streams","description":"A test tone.",
                        "types":["series"],"resources":["stream"],"idPrefixes":["tt9"],"catalogs":[]}"""
                    )
                    path.startsWith("/stream/series/") -> {
                        val id = path.removePrefix("/stream/series/").removeSuffix(".json").replace("%3A", ":")
                        episodeStreams[id]?.let { stream(id, it) } ?: json("""{"streams":[]}""")
                    }
                    path.startsWith("/tone/") -> media(request.headers["Range"])
                    else -> MockResponse.Builder().code(404).build()
                }
            }
        }
        server.start()
        return this
    }

    val manifestUrl: String get() = server.url("/manifest.json").toString()

    private fun stream(id: String, name: String) = json(
        """{"streams":[{"name":"$name","title":"A test tone","url":"${server.url("/tone/$id.wav")}"}]}"""
    )

    private fun json(body: String) = MockResponse.Builder()
        .addHeader("Content-Type", "application/json")
        .body(body)
        .build()

    private fun media(range: String?): MockResponse {
        val start = range?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()?.coerceIn(0, wav.size) ?: 0
        val builder = MockResponse.Builder()
            .addHeader("Content-Type", "audio/wav")
            .addHeader("Accept-Ranges", "bytes")
            .body(Buffer().write(wav, start, wav.size - start))
        return if (range != null) {
            builder.code(206).addHeader("Content-Range", "bytes $start-${wav.size - 1}/${wav.size}").build()
        } else builder.build()
    }

    fun close() = server.close()
}

/**
 * The audio output of the tests (robolectric.properties): it plays the frames written no faster
 * than Robolectric's clock. Robolectric's own counts each frame played as it is written, so a sink
 * that writes a second ahead makes Media3 take the jump, and the next, until a tone ends within a
 * few frames, before the test's next step.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var playedFrames = 0L
    private var playingSince: Long? = null

    private fun headNow() = minOf(
        super.getPlaybackHeadPosition().toLong(),
        playedFrames + (playingSince?.let { (SystemClock.uptimeMillis() - it) * track.sampleRate / 1000 } ?: 0L)
    )

    @Implementation override fun getPlaybackHeadPosition(): Int = headNow().toInt()

    @Implementation protected fun native_start() {
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation protected fun native_pause() {
        playedFrames = headNow()
        playingSince = null
    }

    @Implementation protected fun native_stop() = native_pause()

    @Implementation override fun flush() {
        super.flush()
        playedFrames = 0L
    }
}

/**
 * The player the player screen shows, once it has one. Robolectric's clock moves on a frame at a
 * time while waiting: the screen's frames and the player's own thread run on that clock.
 */
fun ComposeTestRule.awaitPlayer(activity: ComponentActivity): Player {
    var player: Player? = null
    awaitPlayback {
        player = findPlayerView(activity.window.decorView)?.player
        player != null
    }
    return player!!
}

/** The add-on stand-in's first stream of "The Glass Harbor": its media is a 30 s tone. */
const val TONE_STREAM = "Sample 1080p"

/**
 * Opens the cinema add-on's "The Glass Harbor" (tt9000001), plays the streams add-on's
 * [TONE_STREAM] from its stream list and waits until it plays.
 */
fun ComposeTestRule.playToneMovie(activity: MainActivity): Player {
    openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
    onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
    waitForText(TONE_STREAM)
    onNode(hasText(TONE_STREAM)).performClick()
    waitForTag(PlayerTestTags.SCREEN)
    val player = awaitPlayer(activity)
    awaitPlayback { player.isPlaying }
    return player
}

/** Waits for [condition], moving Robolectric's clock on a frame at a time while it is not met. */
fun ComposeTestRule.awaitPlayback(condition: () -> Boolean) = waitUntil(WAIT_MS) {
    condition() || run {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        false
    }
}

internal fun findPlayerView(view: View): PlayerView? = when (view) {
    is PlayerView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPlayerView(view.getChildAt(it)) }
    else -> null
}

/** A remote key press (down, then up) sent to the activity, as the remote sends it. */
fun ComposeTestRule.pressKey(activity: ComponentActivity, keyCode: Int) {
    runOnUiThread {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
    }
    waitForIdle()
    runOnUiThread {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }
    waitForIdle()
}

/** The remote's Back. */
fun ComposeTestRule.pressBack(activity: ComponentActivity) {
    runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}
