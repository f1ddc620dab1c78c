/*
 * Holds two fixed lazy-list item lambdas that render subtitle settings section headings. Both use
 * titleMedium text in the secondary text color with sm vertical padding, and are passed as item
 * content through their LazyItemScope receiver.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsPlaybackSubtitleSettingsKt {
    /**
     * Emits an lg-high Spacer before the heading text, adding extra separation from the preceding
     * item.
     */
    internal val advancedHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.lg)
        )
        Text(
            text = stringResource(R.string.sub_advanced_section),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Unlike advancedHeader, it has no leading Spacer.
     */
    internal val rendererHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sub_libass_mode),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
