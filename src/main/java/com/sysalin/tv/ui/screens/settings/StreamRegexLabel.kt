/*
 * Draws a setting label in white while the shared isFocused state is true, and in the theme's
 * primary text color otherwise. It reads isFocused.value during composition, so any write to that
 * state recomposes the label. StreamRegexFocusListener, given the same state, is one such writer.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.ui.theme.SysalinTheme

internal class StreamRegexLabel(
    private val label: String,
    private val isFocused: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = SysalinTheme.spacing.sm),
            color = if (isFocused.value) Color.White else SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
