package com.sysalin.tv.ui.screens.addon

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.sysalin.tv.R

/**
 * Composable lambdas that capture nothing, held as singletons.
 */
internal object EssentialAddonSetupScreenComposableSingletons {
    /**
     * Null description leaves the icon decorative; the text after it names the action for
     * accessibility services.
     */
    val showQrButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.QrCode2,
            contentDescription = null
        )
        Text(stringResource(R.string.essential_addon_show_qr))
    }
    /**
     * Fixed dp padding rather than SysalinTheme spacing, so it does not change with the theme's
     * spacing scale.
     */
    val continueForNowLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.essential_addon_continue_for_now),
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp)
        )
    }
}
