/*
 * Keeps stateless composable fragments for the account settings content in one object, so each
 * lambda is created once. The LazyItemScope entries suit lazy-list item slots: a loading line, a
 * sync description, two restart notes and a sync-overview loading card. The ColumnScope entry
 * suits a column slot, such as a card body holding the sign-out row. Text is resolved through
 * stringResource and styling through SysalinTheme at composition time.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsAccountSettingsContent {
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_loading),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textSecondary,
        )
    }

    internal val syncDescriptionItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_sync_description),
            style = MaterialTheme.typography.bodySmall,
            color = SysalinTheme.colors.textSecondary,
        )
    }

    /**
     * This uses the same note and string as statsRestartNoteItem. Because it is a separate value,
     * the text of one can change without affecting the other.
     */
    internal val overviewRestartNoteItem: @Composable LazyItemScope.() -> Unit = {
        AccountInlineNote(
            stringResource(R.string.account_sync_restart_note),
        )
    }

    internal val statsRestartNoteItem: @Composable LazyItemScope.() -> Unit = {
        AccountInlineNote(
            stringResource(R.string.account_sync_restart_note),
        )
    }

    internal val syncOverviewLoadingItem: @Composable LazyItemScope.() -> Unit = {
        SyncOverviewLoadingCard()
    }

    /**
     * This builds its own Row with a fixed 14 dp horizontal padding and the sm vertical token,
     * centering the 18 dp icon with the label. The icon tint and text color use the same literal
     * Color, so the two stay matched. The icon has no content description because the text names
     * the action.
     */
    internal val signOutCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = 14.dp,
                vertical = SysalinTheme.spacing.sm,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Logout,
                contentDescription = null,
                tint = Color(0xFFF44336),
                modifier = Modifier.size(18.dp),
            )
            Spacer(
                modifier = Modifier.width(10.dp),
            )
            Text(
                text = stringResource(R.string.account_sign_out),
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFFF44336),
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
