/*
 * Collects reusable content for the server connection dialogs: a BoxScope lambda and three
 * RowScope cancel labels. The BoxScope lambda draws a 24 dp options icon, which, unlike the plain
 * text labels, carries its own content description for accessibility.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.sysalin.tv.R

internal object ComposableSingletonsServerConnectionDialogs {
    internal val serverOptionsIcon: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = stringResource(R.string.server_options_content_description),
            modifier = Modifier.size(24.dp),
        )
    }

    /**
     * All three cancel labels render the same action_cancel text. Because each is a separate
     * value, changing one dialog's label leaves the others unchanged.
     */
    internal val connectionCancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }

    internal val trustCancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }

    internal val officialServerCancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_cancel),
        )
    }
}
