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
     * Each key must stay distinct within this object. All three lambdas show the same reset label.
     */
    internal val `lambda$38585387`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.layout_reset_default), style = MaterialTheme.typography.labelLarge, color = SysalinTheme.colors.textPrimary)
    }
    /**
     * This variant uses titleMedium, while the other two use labelLarge.
     */
    internal val `lambda$_2036218348`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.layout_reset_default), style = MaterialTheme.typography.titleMedium, color = SysalinTheme.colors.textPrimary)
    }
    /**
     * This has the same text and style as the first lambda, but its key is separate, so it is its
     * own group.
     */
    internal val `lambda$1874093821`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.layout_reset_default), style = MaterialTheme.typography.labelLarge, color = SysalinTheme.colors.textPrimary)
    }
}
