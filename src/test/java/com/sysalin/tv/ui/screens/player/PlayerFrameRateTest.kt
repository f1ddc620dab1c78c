/*
 * Checks FrameRateUtils' choice of display mode from a video's frame rate and size. The
 * Display.Mode objects are built by reflection from id, width, height and refresh rate. The four
 * modes are 60, 23.976 and 50 Hz at 1920x1080, and 23.976 Hz at 3840x2160.
 */
package com.sysalin.tv.ui.screens.player

import android.view.Display
import com.sysalin.tv.core.player.FrameRateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Frame-rate matching: which display mode a video's frame rate and size call for. */
@RunWith(RobolectricTestRunner::class)
class PlayerFrameRateTest {
    /**
     * Display.Mode's constructor is not public, so it is reached by reflection and made
     * accessible.
     */
    private fun mode(id: Int, width: Int, height: Int, rate: Float): Display.Mode =
        Display.Mode::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Float::class.java)
            .apply { isAccessible = true }
            .newInstance(id, width, height, rate)

    private val hd60 = mode(1, 1920, 1080, 60f)
    private val hd24 = mode(2, 1920, 1080, 23.976f)
    private val hd50 = mode(3, 1920, 1080, 50f)
    private val uhd24 = mode(4, 3840, 2160, 23.976f)

    @Test
    fun theModeShowingTheRateEvenlyWinsElseTheDisplayStays() {
        // 23.976 video picks the 23.976 mode, and 25 picks 50, which shows each frame twice. With
        // no such mode, 23.976 video stays on the current 60.
        assertEquals(hd24, FrameRateUtils.chooseBestModeForFrameRate(hd60, listOf(hd60, hd24, hd50), 23.976f).mode)
        assertEquals(hd50, FrameRateUtils.chooseBestModeForFrameRate(hd60, listOf(hd60, hd50), 25f).mode)
        assertEquals(hd60, FrameRateUtils.chooseBestModeForFrameRate(hd60, listOf(hd60, hd50), 23.976f).mode)
        // 23.98 is snapped to 23.976, within a tolerance of 0.0001.
        assertEquals(23.976f, FrameRateUtils.snapFrameRate(23.98f), 0.0001f)
    }

    @Test
    fun resolutionMatchingTakesTheSmallestSizeHoldingTheVideo() {
        val all = listOf(hd60, hd24, hd50, uhd24)
        // 1280x720 fits the 1080 size, so all three 1080 modes are returned in input order.
        // 3840x1600 needs the 2160 size, and 7680x4320 fits no size, yet the 2160 mode is still
        // returned.
        assertEquals(listOf(hd60, hd24, hd50), FrameRateUtils.selectModesForVideoResolution(all, 1280, 720))
        assertEquals(listOf(uhd24), FrameRateUtils.selectModesForVideoResolution(all, 3840, 1600))
        assertEquals(listOf(uhd24), FrameRateUtils.selectModesForVideoResolution(all, 7680, 4320))
    }
}
