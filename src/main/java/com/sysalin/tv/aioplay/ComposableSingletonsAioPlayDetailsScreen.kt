/*
 * Holds two fixed composable lambdas, each rendering one text label in a RowScope, to serve as
 * retry and back button content.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal object ComposableSingletonsAioPlayDetailsScreen {
    val retryButton: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }

    val backButton: @Composable RowScope.() -> Unit = {
        Text(text = "Back")
    }
}
