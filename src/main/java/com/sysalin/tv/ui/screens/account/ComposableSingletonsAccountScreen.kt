/*
 * Holds fixed account-screen content as stateless lambdas in one object, so each is created once
 * and reused. The LazyItemScope lambdas fit lazy-list item slots: a title, a loading line, a
 * sign-in description, and a sync-code heading with its description. The RowScope lambdas fit
 * row-shaped slots such as button content for unlinking and signing out. None captures outside
 * state. Each reads its text through stringResource and its colors and sizes from SysalinTheme
 * when composed, so locale or theme changes appear on recomposition.
 */
package com.sysalin.tv.ui.screens.account

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material.icons.filled.Logout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal object ComposableSingletonsAccountScreen {
    /**
     * The spacer is part of the same item, so the gap below the title moves with it rather than
     * depending on list-level spacing.
     */
    internal val titleItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_title),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.SemiBold,
            color = SysalinTheme.colors.textPrimary,
        )
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.sm),
        )
    }

    /**
     * Full width plus center alignment centers the loading text across the list row. With
     * propagateMinConstraints false, the text keeps its measured size instead of being stretched
     * to the box minimum.
     */
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false,
        ) {
            Text(
                text = stringResource(R.string.account_loading),
                style = MaterialTheme.typography.bodyLarge,
                color = SysalinTheme.colors.textSecondary,
            )
        }
    }

    internal val signInDescriptionItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_sign_in_description),
            style = MaterialTheme.typography.bodyLarge,
            color = SysalinTheme.colors.textSecondary,
        )
    }

    /**
     * The leading sm spacer separates this section from the item before it. The smaller xs spacer
     * keeps the heading close to its description.
     */
    internal val syncCodeSectionItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.sm),
        )
        Text(
            text = stringResource(R.string.account_sync_code_title),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
            color = SysalinTheme.colors.textPrimary,
        )
        Spacer(
            modifier = Modifier.height(SysalinTheme.spacing.xs),
        )
        Text(
            text = stringResource(R.string.account_sync_code_description),
            style = MaterialTheme.typography.bodyMedium,
            color = SysalinTheme.colors.textSecondary,
        )
    }

    /**
     * The icon is sized from the lg spacing token, so it scales with the theme. An xs gap
     * separates it from the label, and vertical alignment is left to the enclosing row.
     */
    internal val unlinkButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.LinkOff,
            contentDescription = stringResource(R.string.cd_unlink),
            modifier = Modifier.size(SysalinTheme.spacing.lg),
        )
        Spacer(
            modifier = Modifier.width(SysalinTheme.spacing.xs),
        )
        Text(
            text = stringResource(R.string.account_unlink),
            style = MaterialTheme.typography.labelSmall,
        )
    }

    /**
     * Unlike the unlink content, this wraps its items in its own Row. That Row adds lg/sm padding
     * and vertically centers the fixed 20 dp icon with the label, whatever the enclosing row does.
     * The icon has no content description, leaving the adjacent text to name the action.
     */
    internal val signOutButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.lg,
                vertical = SysalinTheme.spacing.sm,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Logout,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(
                modifier = Modifier.width(SysalinTheme.spacing.sm),
            )
            Text(
                text = stringResource(R.string.account_sign_out),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
