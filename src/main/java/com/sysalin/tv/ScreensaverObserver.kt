package com.sysalin.tv

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Follows the screensaver settings. While the screensaver is enabled, this
 * checks once per second whether [ScreensaverController] should engage for the
 * configured timeout. Disabling it wakes the screensaver.
 */
internal suspend fun MainActivity.observeScreensaver() {
    // collectLatest cancels the endless polling loop below whenever either setting changes, so a
    // new timeout starts polling afresh.
    combine(
        themeDataStore.screensaverEnabled,
        themeDataStore.screensaverTimeoutMinutes,
    ) { enabled, timeoutMinutes -> enabled to timeoutMinutes }
        .collectLatest { (enabled, timeoutMinutes) ->
            if (enabled) {
                screensaverController.notifyInteraction()
                while (true) {
                    delay(1_000L)
                    // The timeout is converted to milliseconds: 5 minutes gives 300,000.
                    screensaverController.maybeEngage(timeoutMinutes * 60_000L)
                }
            } else {
                screensaverController.notifyWake()
            }
        }
}
