/*
 * Defines the label content for the subtitle timing dialog's sync button as a single Text with a
 * ColumnScope receiver.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsSubtitleTimingDialog {
    /**
     * Horizontal padding is a fixed 28 dp and vertical padding uses the theme's md spacing, so
     * only the height follows the theme. SemiBold titleMedium makes this label heavier than the
     * bodyMedium labels in the other files.
     */
    val syncButtonLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.subtitle_timing_sync_button),
            modifier = Modifier.padding(horizontal = 28.dp, vertical = SysalinTheme.spacing.md),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold)
        )
    }
}
