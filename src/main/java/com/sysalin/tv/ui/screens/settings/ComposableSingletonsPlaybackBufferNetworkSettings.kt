/*
 * Holds prebuilt composable lambdas for playback settings: two section headers and a warning line
 * for lazy list items, and two reset labels for Row-scoped slots. Each lambda reads its text from
 * string resources and its styling from SysalinTheme and MaterialTheme when it is invoked.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Because object vals are set up once, each lambda is shared rather than recreated on every
 * composition.
 */
internal object ComposableSingletonsPlaybackBufferNetworkSettings {
    internal val cacheHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.playback_cache_header),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }

    internal val bufferHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.playback_buffer_header),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * Unlike the other entries, this color is a fixed ARGB value given as a Long, so it does not
     * follow SysalinTheme colors. Only bottom padding is applied.
     */
    internal val bufferWarning: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.playback_buffer_warning),
            modifier = Modifier.padding(bottom = SysalinTheme.spacing.sm),
            color = Color(4294940672L),
            style = MaterialTheme.typography.bodySmall
        )
    }

    internal val bufferResetLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.playback_reset_to_default),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Gives the same output as bufferResetLabel but is a separate instance.
     */
    internal val networkResetLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.playback_reset_to_default),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
