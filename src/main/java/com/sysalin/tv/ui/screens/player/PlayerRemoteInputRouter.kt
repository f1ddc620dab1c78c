/*
 * Routes each remote key event through a single stateless entry point, handle, which the caller
 * invokes once per event with the current mode and hold information. A panel short-circuits
 * everything, media keys are resolved next by mediaKeyAction, and only then does the mode decide.
 * Left and Right go through seekPreview, which sizes each step with seekStepMs from the hold
 * duration. isConfirmKey is shared by the pause overlay and hidden-controls branches.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent

/**
 * True for D-pad centre, Enter and numpad Enter, so all three act alike as a confirm press.
 */
internal fun isConfirmKey(keyCode: Int): Boolean {
    return keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
        keyCode == KeyEvent.KEYCODE_ENTER ||
        keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
}

/**
 * Turns remote keys into player actions for the screen's current [PlayerRemoteInputMode]. Left and
 * Right on the progress bar (or with the controls hidden) move a seek preview while held, in steps
 * that grow with the hold, and commit it on release; a cancelled key drops it. Media keys act in
 * every mode but a panel's; Back is left to the screen.
 */
internal class PlayerRemoteInputRouter {
    /**
     * The router keeps no state between calls. A held arrow produces repeated ACTION_DOWN events,
     * and each one becomes a PreviewSeek whose size depends on the holdDurationMs the caller
     * passes.
     */
    fun handle(
        keyCode: Int,
        action: Int,
        holdDurationMs: Long,
        mode: PlayerRemoteInputMode,
        isCanceled: Boolean,
        nowMs: Long,
        progressBarFocused: Boolean
    ): PlayerRemoteInputResult {
        // Checked before media keys, so even play or pause goes unconsumed while a panel is open.
        if (mode == PlayerRemoteInputMode.PANEL) return PlayerRemoteInputResult.NotConsumed
        // Media keys act only on ACTION_DOWN, but the up event is consumed too, so the whole press
        // is claimed rather than just its down half.
        mediaKeyAction(keyCode)?.let { mediaAction ->
            return if (action == KeyEvent.ACTION_DOWN) {
                PlayerRemoteInputResult(consumed = true, actions = listOf(mediaAction))
            } else {
                PlayerRemoteInputResult(consumed = true)
            }
        }
        val isSeekKey = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        return when (mode) {
            PlayerRemoteInputMode.PAUSE_OVERLAY -> {
                // Checked before the down/up filter, so both halves of a Back press go unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) return PlayerRemoteInputResult.NotConsumed
                // Releases of every other key are swallowed without actions.
                if (action != KeyEvent.ACTION_DOWN) return PlayerRemoteInputResult(consumed = true)
                // Confirm dismisses the overlay and resumes playback. Any other key, arrows
                // included, dismisses it and toggles the controls.
                val actions = if (isConfirmKey(keyCode)) {
                    listOf(PlayerRemoteAction.DismissPauseOverlay, PlayerRemoteAction.PlayIfPaused)
                } else {
                    listOf(PlayerRemoteAction.DismissPauseOverlay, PlayerRemoteAction.ToggleControls)
                }
                PlayerRemoteInputResult(consumed = true, actions = actions)
            }
            // With controls hidden, Left and Right seek without any focus requirement.
            PlayerRemoteInputMode.CONTROLS_HIDDEN -> when {
                isSeekKey -> seekPreview(keyCode, action, holdDurationMs, isCanceled)
                // ToggleControls is listed before TogglePlayback, so one press does both in that
                // order.
                isConfirmKey(keyCode) -> if (action == KeyEvent.ACTION_DOWN) {
                    PlayerRemoteInputResult(
                        consumed = true,
                        actions = listOf(PlayerRemoteAction.ToggleControls, PlayerRemoteAction.TogglePlayback)
                    )
                } else PlayerRemoteInputResult(consumed = true)
                // Up and Down only toggle the controls. Other keys, Back among them, fall to the
                // else branch unconsumed.
                keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ->
                    if (action == KeyEvent.ACTION_DOWN) {
                        PlayerRemoteInputResult(consumed = true, actions = listOf(PlayerRemoteAction.ToggleControls))
                    } else PlayerRemoteInputResult(consumed = true)
                else -> PlayerRemoteInputResult.NotConsumed
            }
            // Only Left and Right on the focused progress bar are claimed here; arrows anywhere
            // else stay unconsumed for the screen.
            PlayerRemoteInputMode.CONTROLS_VISIBLE ->
                if (isSeekKey && progressBarFocused) {
                    seekPreview(keyCode, action, holdDurationMs, isCanceled)
                } else {
                    PlayerRemoteInputResult.NotConsumed
                }
            PlayerRemoteInputMode.PANEL -> PlayerRemoteInputResult.NotConsumed
        }
    }

    /**
     * Covers the preview lifecycle for one seek-key event: down events move the preview, release
     * commits it, and cancellation discards it.
     */
    private fun seekPreview(keyCode: Int, action: Int, holdDurationMs: Long, isCanceled: Boolean): PlayerRemoteInputResult {
        // Checked before the action, so a cancelled ACTION_UP yields CancelPreviewSeek instead of
        // committing.
        if (isCanceled) return PlayerRemoteInputResult(consumed = true, actions = listOf(PlayerRemoteAction.CancelPreviewSeek))
        return when (action) {
            KeyEvent.ACTION_DOWN -> {
                // For example, Left held for 3 000 ms gives a step of 30 000 and
                // PreviewSeek(-30000), while a fresh press with 0 ms held gives ±10 000.
                val step = seekStepMs(holdDurationMs)
                val delta = if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -step else step
                PlayerRemoteInputResult(consumed = true, actions = listOf(PlayerRemoteAction.PreviewSeek(delta)))
            }
            // Any action other than down or up, such as ACTION_MULTIPLE, is consumed with no
            // action.
            KeyEvent.ACTION_UP -> PlayerRemoteInputResult(consumed = true, actions = listOf(PlayerRemoteAction.CommitPreviewSeek))
            else -> PlayerRemoteInputResult(consumed = true)
        }
    }

    /**
     * HEADSETHOOK toggles playback just like play/pause. Any other key returns null, so handle
     * falls through to mode routing.
     */
    private fun mediaKeyAction(keyCode: Int): PlayerRemoteAction? = when (keyCode) {
        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> PlayerRemoteAction.TogglePlayback
        KeyEvent.KEYCODE_MEDIA_PLAY -> PlayerRemoteAction.PlayIfPaused
        KeyEvent.KEYCODE_MEDIA_PAUSE -> PlayerRemoteAction.PauseIfPlaying
        else -> null
    }

    /**
     * Living in the companion, seekStepMs can be called without a router instance.
     */
    companion object {
        /** A tap moves 10 s; held past 2 s, 30 s a step; past 5 s, a minute. */
        fun seekStepMs(holdDurationMs: Long): Long = when {
            // Thresholds are tested from largest down and are inclusive: exactly 2 000 ms already
            // gives 30 000, and negative durations get 10 000.
            holdDurationMs >= 5_000L -> 60_000L
            holdDurationMs >= 2_000L -> 30_000L
            else -> 10_000L
        }
    }
}
