/*
 * Builds a fixed diagnostics card from two lambdas: sectionContentLambda stacks a white title, an
 * xs theme spacer and a secondary-colored message in the column it receives, and sectionLambda
 * wraps that content in DiagnosticsSectionCard for use as one lazy-list item.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsDiagnosticsCardKt {
    // Card content shown when no playback diagnostics are available
    val sectionContentLambda: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.diag_last_playback_title),
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(SysalinTheme.spacing.xs))
        Text(
            text = stringResource(R.string.diag_no_data),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }

    /**
     * The content comes from its own val, so DiagnosticsSectionCard gets the same lambda instance
     * each time this item composes.
     */
    val sectionLambda: @Composable LazyItemScope.() -> Unit = {
        DiagnosticsSectionCard(sectionContentLambda)
    }
}
