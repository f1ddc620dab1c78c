/*
 * Checks a focused ContentCard's key handling under Robolectric. A short select press clicks, and
 * a held select with a repeat long-presses without clicking. Repeats without a down the card saw
 * are ignored, and Menu long-presses at once. @Before builds a bare ComponentActivity, sets the
 * card as its content with counters as the click and long-press callbacks, and focuses it. press
 * sends one native key event through the root with a chosen event time and repeat count, then
 * waits for idle, so the counters can be asserted right after.
 */
package com.sysalin.tv.ui.components

import android.app.Application
import android.view.KeyEvent as NativeKeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyPress
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.theme.SysalinTheme
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A focused poster card: select clicks, holding select or pressing Menu opens its options instead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentCardKeyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Bumped by the card's callbacks. JUnit makes a new test instance per test, so both start at
     * zero.
     */
    private var clicks = 0
    private var longPresses = 0

    @Before
    fun showFocusedCard() {
        val focus = FocusRequester()
        // setup() takes the activity through its lifecycle to resumed, so content can be set on
        // it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SysalinTheme {
                ContentCard(
                    item = MetaPreview(id = "tt1", type = ContentType.MOVIE, name = "Title", poster = null),
                    onClick = { clicks++ },
                    focusRequester = focus,
                    onLongPress = { longPresses++ }
                )
            }
        }
        // Focus is requested on idle, after the first composition has attached the requester; key
        // events go to the focused card.
        compose.runOnIdle { focus.requestFocus() }
    }

    private fun press(action: Int, code: Int, at: Long = 0L, repeat: Int = 0) {
        // Builds an Android KeyEvent with downTime 0, eventTime at, action, code and repeat, and
        // wraps it for Compose. Because downTime is always 0, a hold is signalled by the repeat
        // count, not by times.
        compose.onRoot().performKeyPress(KeyEvent(NativeKeyEvent(0L, at, action, code, repeat)))
        compose.waitForIdle()
    }

    @Test
    fun selectClicksAndHeldSelectLongPressesWithoutClicking() {
        // Down at 0 and up at 100 ms with no repeat: one click and no long press.
        press(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_CENTER)
        press(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_DPAD_CENTER, at = 100L)
        assertEquals(1 to 0, clicks to longPresses)

        press(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_CENTER, at = 1_000L)
        // The repeat of 1 during the second press makes it a long press, and the up at 2,100 ms
        // then adds no click.
        press(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_CENTER, at = 2_000L, repeat = 1)
        press(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_DPAD_CENTER, at = 2_100L)
        assertEquals(1 to 1, clicks to longPresses)

        // Repeats of a press the card did not see begin (the focus came mid-press) are no long press.
        press(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_CENTER, at = 3_000L, repeat = 5)
        press(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_DPAD_CENTER, at = 3_100L)
        // The long-press count stays at 1.
        assertEquals(1, longPresses)
    }

    @Test
    fun menuOpensOptionsAtOnce() {
        // Menu down at 0 and up at 50 ms gives one long press and no click.
        press(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_MENU)
        press(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_MENU, at = 50L)
        assertEquals(0 to 1, clicks to longPresses)
    }
}
