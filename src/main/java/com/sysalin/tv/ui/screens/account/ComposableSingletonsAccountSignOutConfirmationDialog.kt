package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text

import com.sysalin.tv.R

internal object ComposableSingletonsAccountSignOutConfirmationDialog {
    /**
     * Neither label sets a style or colour here, so both take whatever the enclosing button
     * content provides.
     */
    internal val `lambda$378087669`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }

    internal val `lambda$_645681122`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_sign_out),
        )
    }
}
