package com.sysalin.tv.core.player

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.StreamAutoPlayMode

/** Whether the stream auto-play settings can pick a stream at all. */
object StreamAutoPlayPolicy {
    /**
     * True when the auto-play mode can pick a stream by itself: FIRST_STREAM takes the first
     * eligible stream. MANUAL leaves the choice to the user, and REGEX_MATCH needs a stream
     * pattern that no setting holds, so neither is effectively on.
     */
    fun isEffectivelyEnabled(settings: PlayerSettings): Boolean =
        settings.streamAutoPlayMode == StreamAutoPlayMode.FIRST_STREAM
}
