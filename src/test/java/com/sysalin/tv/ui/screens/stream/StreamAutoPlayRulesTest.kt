/*
 * Plain JVM tests of AutoPlaySelection.select, StreamAutoPlayPolicy.isEffectivelyEnabled and
 * pickAutoPlayStream over three fixed streams. One is a torrent with only an info hash. The other
 * two are URL streams from add-ons A and B, and B's stream carries binge group "g".
 */
package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.core.player.AutoPlaySelection
import com.sysalin.tv.core.player.StreamAutoPlayPolicy
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** Which stream auto-play opens, and when it may take it before every add-on answered. */
class StreamAutoPlayRulesTest {
    /**
     * Has no url; the first assertion shows select passes over it.
     */
    private val torrent = Stream(name = "t", infoHash = "abc", addonName = "A")
    private val a1 = Stream(name = "a1", url = "http://a/1", addonName = "A")
    private val b1 = Stream(name = "b1", url = "http://b/1", addonName = "B", behaviorHints = StreamBehaviorHints(bingeGroup = "g"))
    /**
     * Only enabled is set; each test varies the other inputs with copy.
     */
    private val on = AutoPlaySelection.Inputs(enabled = true)

    @Test
    fun thePickIsTheFirstPlayableStreamOfAChosenAddonWithTheBingeGroupFirst() {
        assertEquals(a1, AutoPlaySelection.select(listOf(torrent, a1, b1), on))
        assertEquals(b1, AutoPlaySelection.select(listOf(a1, b1), on.copy(selectedAddons = setOf("B"))))
        assertEquals(b1, AutoPlaySelection.select(listOf(a1, b1), on.copy(preferredBingeGroup = "g")))
        // With bingeGroupOnly and no stream in the group, the result is null instead of falling
        // back to a1.
        assertNull(AutoPlaySelection.select(listOf(a1), on.copy(preferredBingeGroup = "g"), bingeGroupOnly = true))
        assertNull(AutoPlaySelection.select(listOf(a1, b1), on.copy(enabled = false)))
        assertFalse(StreamAutoPlayPolicy.isEffectivelyEnabled(PlayerSettings(streamAutoPlayMode = StreamAutoPlayMode.MANUAL)))
    }

    @Test
    fun thePatternModeTakesTheFirstStreamWhoseNameMatchesOnceAPatternIsSet() {
        val regex = PlayerSettings(streamAutoPlayMode = StreamAutoPlayMode.REGEX_MATCH, streamAutoPlayRegex = "B1")
        // The pattern "B1" matches the name "b1", so the match ignores case.
        assertEquals(b1, AutoPlaySelection.select(listOf(a1, b1), AutoPlaySelection.Inputs.from(regex, null)))
        assertNull(AutoPlaySelection.select(listOf(a1), AutoPlaySelection.Inputs.from(regex, null)))
        // A blank pattern counts as auto-play being off.
        assertFalse(StreamAutoPlayPolicy.isEffectivelyEnabled(regex.copy(streamAutoPlayRegex = " ")))
        // The pattern only counts in its own mode.
        assertEquals(a1, AutoPlaySelection.select(listOf(a1, b1), AutoPlaySelection.Inputs.from(regex.copy(streamAutoPlayMode = StreamAutoPlayMode.FIRST_STREAM), null)))
    }

    @Test
    fun beforeTheTimeoutAPickWaitsForTheAddonsRankedBeforeIt() {
        val order = listOf("A", "B")
        // A ranks before B. With only B counted and no timeout, the pick waits, because A may
        // still answer.
        assertNull(pickAutoPlayStream(listOf(b1), order, setOf("B"), on, timeoutReached = false))
        // Once the timeout is reached, B's stream is taken.
        assertEquals(b1, pickAutoPlayStream(listOf(b1), order, setOf("B"), on, timeoutReached = true))
        assertEquals(b1, pickAutoPlayStream(listOf(b1), order, setOf("A", "B"), on, timeoutReached = false))
        // A ranks first, so nothing ahead of it needs waiting for.
        assertEquals(a1, pickAutoPlayStream(listOf(a1), order, setOf("A"), on, timeoutReached = false))
    }
}
