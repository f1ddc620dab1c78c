/*
 * Acts as the progress bar's key callback and returns true when it consumes the key. Left and
 * Right events of every action go to the router, as if controls were visible and the bar focused,
 * and the router's actions become seek callbacks. Other keys act only on key-down.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

/**
 * D-pad Left/Right: routed through the remote input router to preview, commit or cancel seeks.
 * Up/Down: move focus between progress bar and controls row.
 */
internal class ProgressBarKeyHandler(
    private val remoteInputRouter: PlayerRemoteInputRouter?,
    private val downFocusRequester: FocusRequester?,
    private val upFocusRequester: FocusRequester?,
    private val onUpKey: (() -> Unit)?,
    private val onSeekPreview: (Long) -> Unit,
    private val onSeekCommit: () -> Unit,
    private val onSeekCancel: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val native = keyEvent.nativeKeyEvent
        val keyCode = native.keyCode

        if (remoteInputRouter != null && (keyCode == AndroidKeyEvent.KEYCODE_DPAD_LEFT || keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT)) {
            // The hold duration is the time since the first press; a press at 1000 ms seen again
            // at 1450 ms gives 450.
            val result = remoteInputRouter.handle(
                keyCode = keyCode,
                action = native.action,
                holdDurationMs = native.eventTime - native.downTime,
                mode = PlayerRemoteInputMode.CONTROLS_VISIBLE,
                isCanceled = native.isCanceled,
                nowMs = native.eventTime,
                progressBarFocused = true,
            )
            result.actions.forEach { action ->
                when (action) {
                    is PlayerRemoteAction.PreviewSeek -> onSeekPreview(action.deltaMs)
                    PlayerRemoteAction.CommitPreviewSeek -> onSeekCommit()
                    PlayerRemoteAction.CancelPreviewSeek -> onSeekCancel()
                    else -> Unit
                }
            }
            // Consumption is the router's decision, even when it produced no actions.
            return result.consumed
        }

        // Up and Down key-up events, and all other key-ups, are left unhandled.
        if (native.action != AndroidKeyEvent.ACTION_DOWN) return false

        return when (keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                if (upFocusRequester != null) {
                    // A failed focus request is ignored, but the key still counts as consumed.
                    try { upFocusRequester.requestFocus() } catch (_: Exception) { }
                    true
                } else {
                    // Without an up target, the key is consumed only if an onUpKey callback
                    // exists, since invoking it yields Unit rather than null.
                    onUpKey?.invoke() != null
                }
            }
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                if (downFocusRequester != null) {
                    try { downFocusRequester.requestFocus() } catch (_: Exception) { }
                    true
                } else {
                    // Without a down target, Down is passed on to other handlers.
                    false
                }
            }
            else -> false
        }
    }
}
