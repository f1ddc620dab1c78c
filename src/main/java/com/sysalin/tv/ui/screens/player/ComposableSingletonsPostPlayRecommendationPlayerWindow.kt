/*
 * Provides an empty, full-size Box as column content. It takes up the player window's area without
 * drawing anything, so the column keeps its layout.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsPostPlayRecommendationPlayerWindow {
    val playerWindowPlaceholder: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
        )
    }
}
