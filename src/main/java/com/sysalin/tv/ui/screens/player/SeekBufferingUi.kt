package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Shows the buffering spinner during a seek only after [PlayerRuntimeController.seekBufferingUiDelayMs].
 */
internal suspend fun applySeekBufferingUi(controller: PlayerRuntimeController) {
    delay(controller.seekBufferingUiDelayMs)
    // This is cleared even when the spinner stays hidden, which marks the deferral window as over.
    controller.seekBufferingUiDeferred = false
    // Only show the spinner if the seek flush is still pending.
    if (controller.pendingSeekFlush) {
        controller._uiState.update { it.copy(isSeekBuffering = true) }
    }
}
