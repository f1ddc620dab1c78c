/*
 * Holds one reusable RowScope label for the sign-in screen's QR button. The label is medium-weight
 * text from stringResource with xs vertical padding, so its height follows the theme spacing token
 * rather than a fixed dp value.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsAuthSignInScreen {
    internal val showQrLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.auth_signin_qr_btn),
            modifier = Modifier.padding(vertical = SysalinTheme.spacing.xs),
            fontWeight = FontWeight.Medium,
        )
    }
}
