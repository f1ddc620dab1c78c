/*
 * Calls the player's pure decision functions directly with small hand-built inputs and checks each
 * result. No screen is composed; the Robolectric runner only supplies Android classes such as
 * KeyEvent. The helpers progress and video fill in defaults, so each assertion states only the
 * numbers that matter. The only objects with state, a PlayerRemoteInputRouter and a
 * CueNormalizingTextOutput, are each built inside the one test that uses them.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent
import com.sysalin.tv.data.local.AutoSkipSegmentType
import com.sysalin.tv.data.repository.SkipInterval
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The decisions the player rests on: resume, completion, next episode, skip segments, remote keys. */
@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {
    /**
     * The default duration of 1,000,000 ms makes positions read directly as shares: 300,000 is 30%
     * and 900,000 is 90%.
     */
    private fun progress(position: Long, duration: Long = 1_000_000L) =
        WatchProgress("tt1", "movie", "tt1", position, duration, lastWatched = 1L)

    /**
     * The id is built from the numbers, for example "tt2:1:2". The episode assertions compare
     * freshly built videos with the ones returned, so they pass only if equality goes by these
     * values.
     */
    private fun video(season: Int?, episode: Int?, released: String? = null) =
        Video(id = "tt2:$season:$episode", title = "E$episode", released = released, season = season, episode = episode)

    @Test
    fun resumeStartsWhereItWasLeftUnlessNearTheStartOrTheEndOrCompleted() {
        // 300 s into a 1,000 s item is neither near an edge nor complete, so the exact position is
        // returned.
        assertEquals(300_000L, resumePositionFor(progress(300_000L), startFromBeginning = false))
        assertNull(resumePositionFor(progress(300_000L), startFromBeginning = true))
        assertNull(resumePositionFor(null, startFromBeginning = false))
        // 9 s in counts as near the start, so playback starts over.
        assertNull(resumePositionFor(progress(9_000L), startFromBeginning = false))
        // 175 of 200 s is only 87.5%, below the completion share, yet it still gives null: 25 s
        // left counts as near the end.
        assertNull(resumePositionFor(progress(175_000L, duration = 200_000L), startFromBeginning = false))
        // 90% is the completion share asserted below, so a completed item starts over.
        assertNull(resumePositionFor(progress(900_000L), startFromBeginning = false))
    }

    @Test
    fun anItemCountsAsCompletedFromNinetyPercentAndAnEndOnlyAfterAFrame() {
        // Exactly 90% counts as completed, while 89.9% on the next line does not.
        assertTrue(isWatchedToCompletion(900_000L, 1_000_000L))
        assertFalse(isWatchedToCompletion(899_000L, 1_000_000L))
        // A zero duration never counts as completed.
        assertFalse(isWatchedToCompletion(5_000L, 0L))

        // Only the flags true then false, with a positive third value, count as a natural end.
        // Flipping either flag, or a third value of 0, turns it off.
        assertTrue(shouldTreatAsNaturalPlaybackCompletion(true, false, 60_000L))
        assertFalse(shouldTreatAsNaturalPlaybackCompletion(false, false, 60_000L))
        assertFalse(shouldTreatAsNaturalPlaybackCompletion(true, true, 60_000L))
        assertFalse(shouldTreatAsNaturalPlaybackCompletion(true, false, 0L))
    }

    @Test
    fun theNextEpisodeFollowsInSeasonThenOpensTheNextSeasonAndSkipsSpecials() {
        // The list is out of order and holds a season-0 special, so the result cannot come from
        // list position.
        val videos = listOf(video(2, 1), video(1, 2), video(0, 1), video(1, 1), video(1, 3))
        // After S1E1 comes S1E2, even though S2E1 is listed first.
        assertEquals(video(1, 2), nextEpisodeAfter(videos, 1, 1))
        // After S1E3, the last of season 1, comes S2E1 and not the season-0 special.
        assertEquals(video(2, 1), nextEpisodeAfter(videos, 1, 3))
        // S2E1 is the last episode, so there is no next one.
        assertNull(nextEpisodeAfter(videos, 2, 1))
        assertNull(nextEpisodeAfter(videos, null, null))

        // A release date far in the future has not aired. On the next line a date-only string also
        // parses, and counts as aired.
        assertFalse(hasAired(video(1, 4, released = "2999-01-01T00:00:00.000Z"), System.currentTimeMillis()))
        assertTrue(hasAired(video(1, 4, released = "2020-01-01"), System.currentTimeMillis()))
    }

    @Test
    fun theNextEpisodeIsDueByShareOrByTheMinutesLeft() {
        // 950,000 of 1,000,000 is exactly 95%, which meets the 95% share; 940,000 (94%) on the
        // next line does not. With 0 minutes given, the 60 s left there do not count either.
        assertTrue(hasReachedNextEpisodeThreshold(950_000L, 1_000_000L, 95f, 0f))
        assertFalse(hasReachedNextEpisodeThreshold(940_000L, 1_000_000L, 95f, 0f))
        // 2,900,000 of 3,000,000 is about 96.7%, below 99%. The remaining 100,000 ms (about 1.7
        // minutes) is under the 2 minutes given, so the minutes-left rule alone makes it due.
        assertTrue(hasReachedNextEpisodeThreshold(2_900_000L, 3_000_000L, 99f, 2f))
        assertFalse(hasReachedNextEpisodeThreshold(0L, 3_000_000L, 95f, 2f))
    }

    @Test
    fun autoPlayOfTheNextEpisodeCountsDownOffersOrAsksWhetherStillWatching() {
        val aired = NextEpisodeInfo(video(1, 2), hasAired = true)
        assertEquals(NextEpisodeAutoPlay.COUNTDOWN, nextEpisodeAutoPlayDecision(true, aired, true, 3, 2))
        assertEquals(NextEpisodeAutoPlay.ASK_STILL_WATCHING, nextEpisodeAutoPlayDecision(true, aired, true, 3, 3))
        // With the third flag false, reaching the limit still counts down.
        assertEquals(NextEpisodeAutoPlay.COUNTDOWN, nextEpisodeAutoPlayDecision(true, aired, false, 3, 3))
        // With the first flag false, the next episode is only offered.
        assertEquals(NextEpisodeAutoPlay.OFFER, nextEpisodeAutoPlayDecision(false, aired, true, 3, 0))
        // An unaired next episode, or none at all, gives NONE whatever the other arguments are.
        assertEquals(NextEpisodeAutoPlay.NONE, nextEpisodeAutoPlayDecision(true, aired.copy(hasAired = false), true, 3, 0))
        assertEquals(NextEpisodeAutoPlay.NONE, nextEpisodeAutoPlayDecision(true, null, true, 3, 0))
    }

    @Test
    fun theNextEpisodeStreamKeepsTheBingeGroupAndFallsBackOnlyWhenAllowed() {
        // Streams get a URL from their name unless one is given; the torrent is given a null URL.
        fun stream(name: String, group: String?, url: String? = "http://h/$name") =
            Stream(name = name, url = url, behaviorHints = StreamBehaviorHints(bingeGroup = group))
        // The URL-less torrent is first in the list and in group g720.
        val streams = listOf(stream("torrent", "g720", url = null), stream("a", "g1080"), stream("b", "g720"))

        // "b" is returned, not the torrent, so a stream without a URL is passed over even inside
        // the binge group.
        assertEquals("b", nextEpisodeStreamFor(streams, "g720", preferBingeGroup = true, fallbackEnabled = false)?.name)
        // No stream is in g4k, so the fallback takes the first playable stream. On the next line,
        // without the fallback, nothing is picked.
        assertEquals("a", nextEpisodeStreamFor(streams, "g4k", preferBingeGroup = true, fallbackEnabled = true)?.name)
        assertNull(nextEpisodeStreamFor(streams, "g4k", preferBingeGroup = true, fallbackEnabled = false))
        // When the binge group is not preferred, the group is ignored and the first playable
        // stream wins.
        assertEquals("a", nextEpisodeStreamFor(streams, "g720", preferBingeGroup = false, fallbackEnabled = false)?.name)
    }

    @Test
    fun skipSegmentsAreOfferedInsideEnabledTypesAndSkippedAloneWhenAuto() {
        // Times are in milliseconds: an "op" segment from 60 to 90 s and a "credits" segment from
        // 1,200 to 1,300 s.
        val intro = SkipInterval(60_000L, 90_000L, "op", "intro_db")
        val credits = SkipInterval(1_200_000L, 1_300_000L, "credits", "intro_db")
        val intervals = listOf(intro, credits)
        val all = AutoSkipSegmentType.entries.toSet()

        // 70 s lies inside the intro; 59 s, on the next line, is before it.
        assertEquals(intro, activeSkipIntervalAt(70_000L, intervals, all))
        assertNull(activeSkipIntervalAt(59_000L, intervals, all))
        // 89.5 s is still before the 90 s end, yet gives null, so a segment stops being offered
        // about half a second before it ends.
        assertNull(activeSkipIntervalAt(89_500L, intervals, all))
        // The same 70 s gives null once INTRO is left out of the enabled types.
        assertNull(activeSkipIntervalAt(70_000L, intervals, all - AutoSkipSegmentType.INTRO))
        // A "credits" segment counts as OUTRO, the only type enabled here.
        assertEquals(credits, activeSkipIntervalAt(1_250_000L, intervals, setOf(AutoSkipSegmentType.OUTRO)))

        // An "op" segment counts as INTRO, so it is auto-skipped only when INTRO is enabled.
        assertTrue(shouldAutoSkip(intro, setOf(AutoSkipSegmentType.INTRO)))
        assertFalse(shouldAutoSkip(credits, setOf(AutoSkipSegmentType.INTRO)))
    }

    @Test
    fun remoteKeysPreviewAndCommitSeeksToggleAndLeavePanelsAlone() {
        val router = PlayerRemoteInputRouter()
        // The sixth argument of handle is always 0 here. canceled and bar default to false.
        fun handle(key: Int, action: Int, hold: Long = 0L, mode: PlayerRemoteInputMode, bar: Boolean = false, canceled: Boolean = false) =
            router.handle(key, action, hold, mode, canceled, 0L, bar)

        // Right pressed with the controls hidden previews a seek 10 s on, without seeking yet.
        assertEquals(
            listOf(PlayerRemoteAction.PreviewSeek(10_000L)),
            handle(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN, mode = PlayerRemoteInputMode.CONTROLS_HIDDEN).actions
        )
        // Left held for 2.5 s previews 30 s back, three times the single step.
        assertEquals(
            listOf(PlayerRemoteAction.PreviewSeek(-30_000L)),
            handle(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_DOWN, hold = 2_500L, mode = PlayerRemoteInputMode.CONTROLS_HIDDEN).actions
        )
        // Releasing Right while bar is true commits the previewed seek. If the release is
        // canceled, the next case shows the preview cancelled instead.
        assertEquals(
            listOf(PlayerRemoteAction.CommitPreviewSeek),
            handle(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP, mode = PlayerRemoteInputMode.CONTROLS_VISIBLE, bar = true).actions
        )
        assertEquals(
            listOf(PlayerRemoteAction.CancelPreviewSeek),
            handle(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP, mode = PlayerRemoteInputMode.CONTROLS_VISIBLE, bar = true, canceled = true).actions
        )
        // With the controls visible and bar false, Right is not consumed, so it is left to other
        // handling.
        assertFalse(handle(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN, mode = PlayerRemoteInputMode.CONTROLS_VISIBLE).consumed)
        // OK with the controls hidden gives two actions, and the list shows their order.
        assertEquals(
            listOf(PlayerRemoteAction.ToggleControls, PlayerRemoteAction.TogglePlayback),
            handle(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN, mode = PlayerRemoteInputMode.CONTROLS_HIDDEN).actions
        )
        // Enter in the pause overlay dismisses the overlay, then plays if paused.
        assertEquals(
            listOf(PlayerRemoteAction.DismissPauseOverlay, PlayerRemoteAction.PlayIfPaused),
            handle(KeyEvent.KEYCODE_ENTER, KeyEvent.ACTION_DOWN, mode = PlayerRemoteInputMode.PAUSE_OVERLAY).actions
        )
        // Play/pause is not consumed while a panel is open, but toggles playback with the controls
        // visible.
        assertFalse(handle(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN, mode = PlayerRemoteInputMode.PANEL).consumed)
        assertEquals(
            listOf(PlayerRemoteAction.TogglePlayback),
            handle(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN, mode = PlayerRemoteInputMode.CONTROLS_VISIBLE).actions
        )
    }

    @Test
    fun theFirstReadyOnlyPrimesPlaybackAndLaterReadiesResumeUnlessPaused() {
        // Only the first of the five flags is true; the named copies below show it is
        // shouldEnforceAutoplayOnFirstReady.
        val first = PlayerStartupPlaybackPolicy.onStateReady(
            PlayerStartupPlaybackPolicy.ReadyState(true, false, false, false, false)
        )
        // The first ready sets play-when-ready without calling play.
        assertEquals(PlayerStartupPlaybackPolicy.ReadyAction.ColdStartPrime(setPlayWhenReady = true, callPlay = false), first.action)
        // The flag is cleared in the next state, so this priming happens only once.
        assertFalse(first.nextState.shouldEnforceAutoplayOnFirstReady)

        // Once a first frame has been rendered, a later ready calls play.
        val later = PlayerStartupPlaybackPolicy.onStateReady(first.nextState.copy(hasRenderedFirstFrame = true))
        assertEquals(PlayerStartupPlaybackPolicy.ReadyAction.PostFirstFrameResume(callPlay = true), later.action)

        // A manual pause leaves a later ready with no action.
        val paused = PlayerStartupPlaybackPolicy.onStateReady(first.nextState.copy(userPausedManually = true))
        assertEquals(PlayerStartupPlaybackPolicy.ReadyAction.None, paused.action)
    }

    @Test
    fun subtitleCuesAreRepairedAndCuesAtOnePlaceShownAsOne() {
        var shown: List<androidx.media3.common.text.Cue> = emptyList()
        // Each provider is a fixed lambda: no position normalizing, a built-in subtitle, no add-on
        // sidecar subtitle and no video bounds.
        val output = CueNormalizingTextOutput(
            delegate = object : androidx.media3.exoplayer.text.TextOutput {
                override fun onCues(cueGroup: androidx.media3.common.text.CueGroup) {
                    shown = cueGroup.cues
                }
            },
            shouldNormalizeCuePositionProvider = { false },
            isBuiltInSubtitleProvider = { true },
            isSidecarAddonSubtitleActiveProvider = { false },
            videoBoundsFractionProvider = { null }
        )
        fun cue(text: String) = androidx.media3.common.text.Cue.Builder().setText(text).build()
        val plain = cue("Hello")
        output.onCues(androidx.media3.common.text.CueGroup(listOf(plain), 0L))
        // A single cue with clean text is passed on as the very same instance.
        assertTrue(shown.single() === plain)

        // The garbled first cue comes out repaired. Both cues have the builder's default position,
        // so they are joined into one cue, one line each.
        output.onCues(androidx.media3.common.text.CueGroup(listOf(cue("CafÃ© â€™ok"), cue("second")), 0L))
        assertEquals("Café ’ok\nsecond", shown.single().text.toString())
    }
}
