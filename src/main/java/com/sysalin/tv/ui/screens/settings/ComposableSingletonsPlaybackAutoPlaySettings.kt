/*
 * Holds three composable lambdas that each show one string resource as a Text. They are meant for
 * Row-scoped content slots, such as a button's label.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

/**
 * Object vals are set up once, so every caller shares the same lambda instances.
 */
internal object ComposableSingletonsPlaybackAutoPlaySettings {
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_cancel))
    }

    internal val noneLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_none))
    }

    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.action_save))
    }
}
