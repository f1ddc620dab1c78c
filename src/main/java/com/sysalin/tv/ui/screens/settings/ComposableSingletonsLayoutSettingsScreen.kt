package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

object ComposableSingletonsLayoutSettingsScreen {
    /**
     * All three lambdas show the same reset label.
     */
    internal val cornerRadiusResetLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.layout_reset_default), style = MaterialTheme.typography.labelLarge, color = SysalinTheme.colors.textPrimary)
    }
    /**
     * This variant uses titleMedium, while the other two use labelLarge.
     */
    internal val trailerMuteSizeResetLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.layout_reset_default), style = MaterialTheme.typography.titleMedium, color = SysalinTheme.colors.textPrimary)
    }
    /**
     * This has the same text and style as the first lambda, but it is kept as a separate value.
     */
    internal val trailerActionSizeResetLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.layout_reset_default), style = MaterialTheme.typography.labelLarge, color = SysalinTheme.colors.textPrimary)
    }
}
