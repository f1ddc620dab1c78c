package com.sysalin.tv.ui.components

import android.view.KeyEvent
import com.sysalin.tv.ui.util.LongPressKeyTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When a held select key becomes a long press, and which events the tracker then takes. */
@RunWith(RobolectricTestRunner::class)
class LongPressKeyTrackerTest {
    private val tracker = LongPressKeyTracker(longPressTimeoutMs = 500L)
    private var longPresses = 0

    private fun key(action: Int, code: Int = KeyEvent.KEYCODE_DPAD_CENTER, at: Long = 0L, repeat: Int = 0) =
        tracker.handle(KeyEvent(0L, at, action, code, repeat), ::isSelectKey) { longPresses++ }

    @Test
    fun shortPressPassesThrough() {
        assertFalse(key(KeyEvent.ACTION_DOWN))
        assertFalse(key(KeyEvent.ACTION_DOWN, at = 300L, repeat = 1))
        assertFalse(key(KeyEvent.ACTION_UP, at = 350L))
        assertEquals(0, longPresses)
    }

    @Test
    fun heldPastTimeoutFiresOnceAndTakesTheRestOfThePress() {
        assertFalse(key(KeyEvent.ACTION_DOWN))
        assertTrue(key(KeyEvent.ACTION_DOWN, at = 500L, repeat = 1))
        assertTrue(key(KeyEvent.ACTION_DOWN, at = 550L, repeat = 2))
        assertTrue(key(KeyEvent.ACTION_UP, at = 600L))
        assertEquals(1, longPresses)
        // The next press starts over as a click.
        assertFalse(key(KeyEvent.ACTION_DOWN, at = 1_000L))
        assertFalse(key(KeyEvent.ACTION_UP, at = 1_050L))
        assertEquals(1, longPresses)
    }

    @Test
    fun onlyPressesItSawStartAndOnlySelectKeysCount() {
        // Repeats of a press that began elsewhere (focus arrived mid-press) are not a long press.
        assertFalse(key(KeyEvent.ACTION_DOWN, at = 900L, repeat = 5))
        assertFalse(key(KeyEvent.ACTION_DOWN, code = KeyEvent.KEYCODE_DPAD_RIGHT))
        assertFalse(key(KeyEvent.ACTION_DOWN, code = KeyEvent.KEYCODE_DPAD_RIGHT, at = 900L, repeat = 5))
        assertEquals(0, longPresses)
    }
}
