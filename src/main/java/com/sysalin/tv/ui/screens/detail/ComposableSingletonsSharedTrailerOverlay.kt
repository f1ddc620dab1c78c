/*
 * Holds one shared composable lambda that renders the localized retry label as the content of a
 * row-scoped button.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

internal object ComposableSingletonsSharedTrailerOverlay {
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_retry))
    }
}
