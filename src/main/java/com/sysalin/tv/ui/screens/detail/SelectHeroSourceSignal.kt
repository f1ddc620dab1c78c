/*
 * Picks the prefetch signal shown for the hero area. It returns null when there is no UI key or
 * auto-play is manual. It also returns null when the matching signal reports EMPTY.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.core.stream.SourcePrefetchPhase
import com.sysalin.tv.core.stream.SourcePrefetchSignal
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.StreamAutoPlayMode

internal fun selectHeroSourceSignal(uiKey: String?, signal: SourcePrefetchSignal?, settings: PlayerSettings): SourcePrefetchSignal? {
    return when {
        uiKey == null -> null
        settings.streamAutoPlayMode == StreamAutoPlayMode.MANUAL -> null
        // A missing signal, or one for a different key, becomes a fresh SEARCHING signal. This
        // keeps a stale result, even an EMPTY one, from showing under the current key.
        signal == null || signal.uiKey != uiKey -> SourcePrefetchSignal(uiKey, SourcePrefetchPhase.SEARCHING, null)
        signal.phase == SourcePrefetchPhase.EMPTY -> null
        else -> signal
    }
}
