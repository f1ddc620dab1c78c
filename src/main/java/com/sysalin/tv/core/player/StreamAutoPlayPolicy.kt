package com.sysalin.tv.core.player

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.StreamAutoPlayMode

/** Whether the stream auto-play settings can pick a stream at all. */
object StreamAutoPlayPolicy {
    /**
     * True when the auto-play mode can pick a stream by itself: FIRST_STREAM takes the first
     * eligible stream, REGEX_MATCH the first that matches its pattern once one is set. MANUAL
     * leaves the choice to the user.
     */
    fun isEffectivelyEnabled(settings: PlayerSettings): Boolean = when (settings.streamAutoPlayMode) {
        StreamAutoPlayMode.FIRST_STREAM -> true
        StreamAutoPlayMode.REGEX_MATCH -> settings.streamAutoPlayRegex.isNotBlank()
        StreamAutoPlayMode.MANUAL -> false
    }
}
