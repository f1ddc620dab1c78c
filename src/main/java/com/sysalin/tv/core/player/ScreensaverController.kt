package com.sysalin.tv.core.player

import android.os.SystemClock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Decides when the screensaver engages: after the configured idle time without interaction (the
 * player and a trailer of [TrailerPlayerPool] count as interaction while they play). Waking ends it
 * and starts the idle time anew.
 */
@Singleton
class ScreensaverController @Inject constructor(
    private val trailerPlayerPool: TrailerPlayerPool,
) {
    @Volatile
    private var lastInteractionAtMs: Long = SystemClock.elapsedRealtime()

    private val _isEngaged = MutableStateFlow(false)

    /** Whether the screensaver is showing. */
    val isEngaged: StateFlow<Boolean> = _isEngaged.asStateFlow()

    /** Something happened on screen: the idle time starts again. */
    fun notifyInteraction() {
        lastInteractionAtMs = SystemClock.elapsedRealtime()
    }

    /** Engages once nothing happened for [timeoutMs]. */
    fun maybeEngage(timeoutMs: Long) {
        if (_isEngaged.value || timeoutMs <= 0L) return
        if (trailerPlayerPool.isPlaying) notifyInteraction()
        if (SystemClock.elapsedRealtime() - lastInteractionAtMs >= timeoutMs) _isEngaged.value = true
    }

    /** Ends the screensaver (or keeps it from engaging now). */
    fun notifyWake() {
        _isEngaged.value = false
        lastInteractionAtMs = SystemClock.elapsedRealtime()
    }
}
