package com.sysalin.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

/** The test tag of the screensaver's layer. */
const val SCREENSAVER_TEST_TAG = "screensaver"

/**
 * The screensaver: while [com.sysalin.tv.core.player.ScreensaverController] is engaged, the screen
 * is darkened by the chosen dim level. A key press ends it (see [MainActivity.dispatchKeyEvent]).
 */
@Composable
internal fun MainActivity.ScreensaverOverlay() {
    val engaged by screensaverController.isEngaged.collectAsState()
    val dimPercent by themeDataStore.screensaverDimPercent.collectAsState(initial = 70)
    if (engaged) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = dimPercent.coerceIn(0, 100) / 100f))
                .testTag(SCREENSAVER_TEST_TAG)
        )
    }
}
