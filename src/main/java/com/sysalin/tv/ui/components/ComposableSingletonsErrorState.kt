/*
 * Keeps the retry button label as one shared composable lambda showing the localized retry text,
 * so the same instance is passed each time.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R

/**
 * Extracted composable lambdas for ErrorState.
 */
internal object ComposableSingletonsErrorState {
    val retryButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_retry))
    }
}
