package com.sysalin.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The app dimmer (Appearance): the whole app darkened by the profile's dim percent; none at 0. */
@Composable
internal fun MainActivity.AppDimmer() {
    val dimPercent by themeDataStore.appDimPercent.collectAsState(initial = 0)
    if (dimPercent > 0) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = dimPercent / 100f))
        )
    }
}
