/*
 * Holds single shared composable lambdas for a ratings heading and for cancel and clear labels;
 * none reads outer state, so each instance is reused across compositions.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

object ComposableSingletonsMDBListSettingsScreen {
    /**
     * Only top padding is applied, taken from the theme's small spacing step, and the text uses
     * the tertiary colour.
     */
    internal val ratingsHeading: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(R.string.mdblist_ratings_heading),
            modifier = Modifier.padding(
                top = SysalinTheme.spacing.sm
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textTertiary)
    }
    /**
     * Runs in RowScope, so callers must place it in a row-based content slot, as with clearLabel.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_cancel))
    }
    internal val clearLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_clear))
    }
}
