/*
 * Defines the reset label shown in the subtitle style side panel as ColumnScope content.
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

internal object ComposableSingletonsSubtitleStyleSidePanel {
    /**
     * The text is white at 80% alpha, a dimmer tone than full white. Horizontal padding comes from
     * the theme's lg spacing and vertical padding is fixed at 10 dp.
     */
    val resetStyleLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.subtitle_style_reset),
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.lg, vertical = 10.dp),
            color = Color.White.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
