/*
 * Supplies the done-button label for the sync code generate screen as a single reusable RowScope
 * lambda. Its text comes from sync_generate_done, and its xs vertical padding follows the theme
 * spacing token.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsSyncCodeGenerateScreen {
    internal val doneLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sync_generate_done),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.xs),
        )
    }
}
