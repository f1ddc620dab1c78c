package com.sysalin.tv.ui.screens.player

import android.util.Log

/** Ticks of the position updates (500 ms each) between two buffer log lines. */
private const val BUFFER_LOG_EVERY_TICKS = 10

/**
 * With Debug's buffer logs on, the buffer's state every few seconds of playback: how far it is
 * loaded ahead of the position, its share of the duration, the player's state and the rebuffers so far.
 */
internal fun PlayerRuntimeController.logBufferState() {
    val player = _exoPlayer ?: return
    if (!bufferLogsEnabled || bufferLogTicks++ % BUFFER_LOG_EVERY_TICKS != 0) return
    Log.i(
        "PlayerViewModel",
        "BUFFER_STATE: positionMs=${player.currentPosition} bufferedMs=${player.bufferedPosition} aheadMs=${player.totalBufferedDuration} " +
            "percent=${player.bufferedPercentage} state=${player.playbackState} rebuffers=$rebufferCount"
    )
}
