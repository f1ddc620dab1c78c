/*
 * Holds the two button labels of the manual play override dialog as shared composable lambdas.
 * Each shows one localized string in the button's row, so the dialog passes the same instances on
 * every composition.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R

/**
 * Extracted composable lambdas for PlayManualOverrideDialog.
 */
internal object ComposableSingletonsPlayManualOverrideDialog {
    val playManuallyButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.play_manually))
    }

    val startFromBeginningButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cw_action_start_from_beginning))
    }
}
