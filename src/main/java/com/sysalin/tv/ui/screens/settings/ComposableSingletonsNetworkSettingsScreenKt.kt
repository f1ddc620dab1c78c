/*
 * Defines five section-header lambdas for the settings lists. Each one shows a single string
 * resource as a small title in the tertiary text color, with extra-small top padding. Their
 * LazyItemScope receiver means they can only run as the content of a lazy list item. Each is a val
 * of an object, so it is created once and the same instance is returned on every read, which keeps
 * its identity stable across recompositions.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

public final object ComposableSingletonsNetworkSettingsScreenKt {
    /**
     * Only top padding is applied, so the header sits directly against the item that follows it.
     */
    internal val diagnosticsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.advanced_section_diagnostics),
            modifier = Modifier.padding(top = SysalinTheme.spacing.xs),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall
        )
    }
    
    /**
     * The styling is written out separately in all five headers, and only the string resource
     * differs between them, so any style change must be made in each one to keep them matching.
     */
    internal val dvDiagnosticsHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.advanced_section_dv_diagnostics),
            modifier = Modifier.padding(top = SysalinTheme.spacing.xs),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall
        )
    }
    
    internal val performanceHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.advanced_section_performance),
            modifier = Modifier.padding(top = SysalinTheme.spacing.xs),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall
        )
    }
    
    internal val cacheHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.advanced_section_cache),
            modifier = Modifier.padding(top = SysalinTheme.spacing.xs),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall
        )
    }
    
    /**
     * This header takes its text from the assessment string rather than an advanced_section one,
     * but uses the same header styling.
     */
    internal val assessmentHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.assessment_section_header),
            modifier = Modifier.padding(top = SysalinTheme.spacing.xs),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
