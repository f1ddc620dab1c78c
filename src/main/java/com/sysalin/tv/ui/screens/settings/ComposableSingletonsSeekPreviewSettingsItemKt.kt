/*
 * Holds three fixed label lambdas for a seek preview settings item: cancel, clear and save. Each
 * is plain Text from a string resource with default styling, and needs a RowScope receiver such as
 * a button content slot.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

internal object ComposableSingletonsSeekPreviewSettingsItemKt {
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel)
        )
    }

    internal val clearLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_clear)
        )
    }

    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_save)
        )
    }
}
