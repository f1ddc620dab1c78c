/*
 * Calls the season-tab and episode-options handlers directly, with hand-made focus states and key
 * events, and checks the state they write. The focus handler records focus and may queue a pending
 * season. The key and click handlers share one long-press flag, so a menu press the key handler
 * takes makes the next click skip selection. The select-key filter stops swallowing keys once it
 * sees a fresh press.
 */
package com.sysalin.tv.ui.screens.detail

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How season tabs and the episode options panel take focus, clicks and select keys. */
@RunWith(RobolectricTestRunner::class)
class SeasonTabRulesTest {
    /**
     * Focus and has-focus always agree, and the state is never captured.
     */
    private fun focus(focused: Boolean) = object : FocusState {
        override val isFocused = focused
        override val hasFocus = focused
        override val isCaptured = false
    }

    /**
     * Wraps an Android key event with zero down and event times. A repeat above zero marks an
     * auto-repeat of a held key.
     */
    private fun key(action: Int, code: Int, repeat: Int = 0) =
        KeyEvent(NativeKeyEvent(0L, 0L, action, code, repeat))

    @Test
    fun focusingAnotherTabQueuesItsSeasonUnlessSwitchingIsSuppressed() {
        val pending = mutableStateOf<Int?>(null)
        val suppress = mutableStateOf(false)
        val focused = mutableStateOf(false)
        // The selected tab gaining focus records the focus but queues nothing.
        SeasonTabsFocusChanged(isSelected = true, season = 1, focused, suppress, pending)(focus(true))
        assertNull(pending.value)
        assertTrue(focused.value)

        // While switching is suppressed, even another tab's focus queues no season.
        suppress.value = true
        SeasonTabsFocusChanged(isSelected = false, season = 2, focused, suppress, pending)(focus(true))
        assertNull(pending.value)

        suppress.value = false
        SeasonTabsFocusChanged(isSelected = false, season = 2, focused, suppress, pending)(focus(true))
        assertEquals(2, pending.value)
    }

    @Test
    fun theMenuKeyOpensTheSeasonOptionsAndItsReleaseDoesNotAlsoSelectTheSeason() {
        val opened = mutableListOf<Int>()
        val selected = mutableListOf<Int>()
        val longPress = mutableStateOf(false)
        // Both handlers share longPress. Opening options for season 3 with the menu key sets the
        // flag, and the first click after it only clears the flag instead of selecting.
        val keys = SeasonTabsKeyHandler({ opened += it }, 3, com.sysalin.tv.ui.util.LongPressKeyTracker(), longPress)
        val click = SeasonTabClickHandler({ selected += it }, 3, longPress)

        assertTrue(keys(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_MENU)))
        assertEquals(listOf(3), opened)
        click()
        assertEquals(emptyList<Int>(), selected)
        click()
        assertEquals(listOf(3), selected)
    }

    @Test
    fun theOptionsPanelSwallowsSelectKeysUntilAFreshPress() {
        val accepts = mutableStateOf(false)
        // Returning true consumes the key. Until a fresh press, select keys are consumed while
        // others such as DPAD_DOWN pass through. An ENTER down with repeat 0 counts as fresh and
        // ends the swallowing.
        val filter = EpisodeOptionsSelectKeyFilter(accepts)
        // The release and repeats of the long press that opened the panel.
        assertTrue(filter(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_CENTER, repeat = 3)))
        assertTrue(filter(key(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_DPAD_CENTER)))
        assertFalse(filter(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_DOWN)))
        // A fresh press goes through, and so does everything after it.
        assertFalse(filter(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_ENTER)))
        assertFalse(filter(key(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_ENTER)))
    }
}
