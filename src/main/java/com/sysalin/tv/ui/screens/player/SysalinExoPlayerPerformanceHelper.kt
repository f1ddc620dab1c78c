package com.sysalin.tv.ui.screens.player

/**
 * The player side of the app's performance mode (PlayerSettingsDataStore.sysalinPerformanceModeEnabled):
 * while on, the buffering spinner of a seek shows only after a short delay and track-selection
 * rebuilds are kept to the start of a stream.
 */
internal object SysalinExoPlayerPerformanceHelper {
    @Volatile
    var enabled: Boolean = false

    /** How long a seek's buffering spinner is held back. */
    const val SeekBufferingUiDelayMs: Long = 400L

    /** The spinner stays hidden while the player buffers for a seek that suppresses or defers it. */
    fun shouldSuppressBufferingUi(
        suppressBufferingUiForSeek: Boolean,
        seekBufferingUiDeferred: Boolean,
        isPlayerBuffering: Boolean
    ): Boolean = isPlayerBuffering && (suppressBufferingUiForSeek || seekBufferingUiDeferred)

    /** Whether track-selection rebuilds are kept from running once a frame has been shown. */
    fun shouldGuardTrackRebuild(): Boolean = enabled
}
