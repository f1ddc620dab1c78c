/*
 * Holds the debug settings screen's fixed composable content as lambdas stored in one object, so
 * each lambda is built once and the same instance is passed on every use. Five lambdas are
 * lazy-list items for section headers: each shows a themed string in tertiary color with an xs
 * bottom gap, and all but popupHeader first add an sm Spacer to separate it from the section
 * above. One item wraps DebugProgressIndicatorCard. A separate ColumnScope lambda lays out card
 * content whose previews show one progress indicator at three sizes.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Every member is a val holding a composable lambda; the object starts them once, and later reads
 * return that same lambda rather than a new one.
 */
object ComposableSingletonsDebugSettingsScreenKt {
    // Section header: popup
    internal val popupHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.debug_section_popup),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, SysalinTheme.spacing.xs)
        )
    }

    // Section header: progress
    internal val progressHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.sm)
        )
        Text(
            text = stringResource(R.string.debug_section_progress),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, SysalinTheme.spacing.xs)
        )
    }

    /**
     * Adapts DebugProgressIndicatorCard to the LazyItemScope lambda shape that a lazy list item
     * needs; it adds no spacer or padding of its own.
     */
    internal val progressIndicatorCardItem: @Composable LazyItemScope.() -> Unit = {
        DebugProgressIndicatorCard()
    }

    // Section header: features
    internal val featuresHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.sm)
        )
        Text(
            text = stringResource(R.string.debug_section_features),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, SysalinTheme.spacing.xs)
        )
    }

    // Section header: library
    internal val libraryHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.sm)
        )
        Text(
            text = stringResource(R.string.debug_section_library),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, SysalinTheme.spacing.xs)
        )
    }

    // Section header: account
    internal val accountHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.sm)
        )
        Text(
            text = stringResource(R.string.debug_section_account),
            color = SysalinTheme.colors.textTertiary,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, SysalinTheme.spacing.xs)
        )
    }

    // Content of the progress indicator card: title, subtitle and three size previews
    internal val progressIndicatorCardContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            horizontalAlignment = Alignment.Start
        ) {
            // The column's spacedBy(md) puts an equal md gap between this title, the subtitle and
            // the preview row, inside the 20.dp padding on every side.
            Text(
                text = stringResource(R.string.debug_progress_indicator_title),
                color = SysalinTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium
            )
            // Secondary color and bodySmall keep the subtitle visually below the primary-colored
            // titleMedium title.
            Text(
                text = stringResource(R.string.debug_progress_indicator_subtitle),
                color = SysalinTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            // CenterVertically lines the three previews up on a shared center line even though
            // their sizes differ; spacedBy(xl) sets the gap between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fixed 18.dp size, so this preview does not follow changes to the theme's spacing
                // scale.
                DebugProgressIndicatorPreview(
                    label = stringResource(R.string.debug_progress_indicator_small),
                    size = 18.dp
                )
                // Size comes from the theme's xxxl spacing token, so the left-to-right order reads
                // small to large only while that token lies between 18.dp and 56.dp.
                DebugProgressIndicatorPreview(
                    label = stringResource(R.string.debug_progress_indicator_default),
                    size = SysalinTheme.spacing.xxxl
                )
                // Fixed 56.dp size for the largest preview; like the 18.dp one it stays the same
                // if the theme's spacing changes.
                DebugProgressIndicatorPreview(
                    label = stringResource(R.string.debug_progress_indicator_large),
                    size = 56.dp
                )
            }
        }
    }
}
