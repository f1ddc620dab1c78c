/*
 * Unit checks, under Robolectric, of three stream-screen helpers: streamsForAddonFilter, the
 * StreamsListKeyHandler that moves the add-on filter on left and right, and ChipFocusRequest,
 * which turns the current filter into a chip position. The handler gets one key-down event at a
 * time and reports two things: whether it consumed the key, and which filter it passed to its
 * callback.
 */
package com.sysalin.tv.ui.screens.stream

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.input.key.KeyEvent
import com.sysalin.tv.domain.model.Stream
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Filtering the stream list by add-on: the filter itself, moving through the filters, and the chip focus. */
@RunWith(RobolectricTestRunner::class)
class StreamFilterTest {
    /**
     * Two streams of add-on A sit around one of B, so the filter for A must skip the middle entry
     * and keep a1 before a2.
     */
    private val a1 = Stream(name = "a1", addonName = "A")
    private val b1 = Stream(name = "b1", addonName = "B")
    private val a2 = Stream(name = "a2", addonName = "A")
    private val streams = listOf(a1, b1, a2)

    @Test
    fun theAddonFilterKeepsThatAddonsStreamsInOrderAndNoFilterKeepsAll() {
        assertEquals(listOf(a1, a2), streamsForAddonFilter(streams, "A"))
        assertEquals(listOf(b1), streamsForAddonFilter(streams, "B"))
        assertEquals(emptyList<Stream>(), streamsForAddonFilter(streams, "C"))
        assertEquals(streams, streamsForAddonFilter(streams, null))
    }

    /**
     * Builds a new handler for a single press. chosen starts as the sentinel "unchanged", so a
     * callback with null (no filter) can be told apart from no callback at all. Returns the
     * consumed flag paired with that value.
     */
    private fun press(keyCode: Int, selected: String?, addons: List<String> = listOf("A", "B"), isRtl: Boolean = false): Pair<Boolean, String?> {
        var chosen: String? = "unchanged"
        val handler = StreamsListKeyHandler(AtomicLong(0), {}, addons, selected, isRtl) { chosen = it }
        val consumed = handler(KeyEvent(NativeKeyEvent(NativeKeyEvent.ACTION_DOWN, keyCode)))
        return consumed to chosen
    }

    @Test
    fun leftAndRightOnTheListStepThroughAllThenEachAddonAndStopAtTheEnds() {
        assertEquals(true to "A", press(NativeKeyEvent.KEYCODE_DPAD_RIGHT, null))
        assertEquals(true to "B", press(NativeKeyEvent.KEYCODE_DPAD_RIGHT, "A"))
        // At the last add-on, right is still consumed but chooses nothing; left on the unfiltered
        // state below behaves the same.
        assertEquals(true to "unchanged", press(NativeKeyEvent.KEYCODE_DPAD_RIGHT, "B"))
        assertEquals(true to null, press(NativeKeyEvent.KEYCODE_DPAD_LEFT, "A"))
        assertEquals(true to "unchanged", press(NativeKeyEvent.KEYCODE_DPAD_LEFT, null))
        // Right to left, the directions swap.
        assertEquals(true to "B", press(NativeKeyEvent.KEYCODE_DPAD_LEFT, "A", isRtl = true))
    }

    @Test
    fun withoutAddonsOrOnOtherKeysNothingIsConsumed() {
        // With no add-ons the handler lets even a horizontal key go.
        assertFalse(press(NativeKeyEvent.KEYCODE_DPAD_RIGHT, null, addons = emptyList()).first)
        assertFalse(press(NativeKeyEvent.KEYCODE_DPAD_DOWN, null).first)
    }

    @Test
    fun upFromTheFirstStreamFocusesTheChipOfTheCurrentFilter() {
        val positions = mutableListOf<Int>()
        // Each request is invoked at once and positions collects the index it passes: null gives
        // 1, and B, the second add-on, gives 1 + 2 = 3.
        ChipFocusRequest(null, listOf("A", "B"), positions::add)()
        ChipFocusRequest("B", listOf("A", "B"), positions::add)()
        // 0 is the refresh chip, 1 the unfiltered one, then the add-ons.
        assertEquals(listOf(1, 3), positions)
    }
}
