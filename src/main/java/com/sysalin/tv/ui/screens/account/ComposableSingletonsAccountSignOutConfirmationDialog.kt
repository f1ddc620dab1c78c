/*
 * Provides the two button labels for the sign-out confirmation dialog as reusable RowScope
 * lambdas. One shows the shared cancel string and the other the sign-out string, each resolved
 * through stringResource when composed.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R

internal object ComposableSingletonsAccountSignOutConfirmationDialog {
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }

    internal val signOutLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_sign_out),
        )
    }
}
