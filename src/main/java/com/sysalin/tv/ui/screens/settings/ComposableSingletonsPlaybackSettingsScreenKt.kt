/*
 * Holds four fixed composable content lambdas for a playback settings screen: two one-character
 * glyph labels and two full-width action labels. All four draw bodyLarge text in the theme's
 * primary text color. Each takes a ColumnScope receiver, so it can only be invoked inside a
 * column-based content slot. Because each is a val on an object, every reference to it yields the
 * same lambda instance.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsPlaybackSettingsScreenKt {
    /**
     * The padding is lg horizontally and sm vertically around the single glyph. plusLabel uses
     * identical padding and style, so changing one without the other makes the pair render at
     * different sizes.
     */
    internal val minusLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u2212",
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.lg,
                vertical = SysalinTheme.spacing.sm
            ),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    internal val plusLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "+",
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.lg,
                vertical = SysalinTheme.spacing.sm
            ),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /**
     * Padding is applied before fillMaxWidth, so the text spans the parent's width minus an md
     * inset on each side. TextAlign.Center then centers the localized string inside that span.
     * applyLabel mirrors this layout, keeping the two actions the same width.
     */
    internal val cancelLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
            modifier = Modifier.padding(SysalinTheme.spacing.md)
                .fillMaxWidth(),
            color = SysalinTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    internal val applyLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_apply),
            modifier = Modifier.padding(SysalinTheme.spacing.md)
                .fillMaxWidth(),
            color = SysalinTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
