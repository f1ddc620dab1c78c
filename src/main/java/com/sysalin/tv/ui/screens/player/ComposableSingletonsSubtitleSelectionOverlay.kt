/*
 * Holds two column-content lambdas for the subtitle selection overlay: a reset-to-defaults label
 * and a block that draws nothing.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsSubtitleSelectionOverlay {
    /**
     * Horizontal padding follows the theme's md spacing, while vertical padding is a fixed 8 dp,
     * so a theme change moves only the sides.
     */
    val resetDefaultsItem: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.subtitle_reset_defaults),
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.md,
                vertical = 8.dp
            ),
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Draws nothing and fits any slot that needs ColumnScope content where nothing should appear.
     */
    val emptyOverlayContent: @Composable ColumnScope.() -> Unit = {
    }
}
