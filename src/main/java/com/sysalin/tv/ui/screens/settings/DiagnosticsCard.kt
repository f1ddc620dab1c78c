/*
 * Draws the diagnostics content in a full-width column on the theme's card color, with medium
 * rounded corners and large inner padding.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysalin.tv.ui.theme.SysalinTheme

/** A card of the diagnostics section of the advanced settings. */
@Composable
internal fun DiagnosticsSectionCard(content: @Composable ColumnScope.() -> Unit) {
    // The background is applied before the padding, so the card color fills the padded area and
    // the content sits inset inside it. Swapping the two would leave the padding outside the
    // colored shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SysalinTheme.colors.backgroundCard, RoundedCornerShape(SysalinTheme.radii.md))
            .padding(SysalinTheme.spacing.lg),
        content = content
    )
}
