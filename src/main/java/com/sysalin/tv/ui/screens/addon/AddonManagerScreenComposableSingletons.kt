/*
 * Holds the ready-made composable content for the add-on manager screen: list items, button labels
 * and the move arrows. Each value is a lambda whose receiver (LazyItemScope, ColumnScope, RowScope
 * or BoxScope) has to match the content slot of the container that calls it, so moving one into a
 * different kind of container means changing its type. None of them capture state. Strings,
 * colors, spacing and typography are read from resources, SysalinTheme and MaterialTheme each time
 * the lambda composes, so they follow the current locale and theme. readOnlyNoticeItem reads
 * readOnlyNoticeText inside its own body, at call time, so the order in which the two are declared
 * does not matter.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Composable lambdas that capture nothing, held as singletons.
 */
internal object AddonManagerScreenComposableSingletons {
    /**
     * Body of the Card in `readOnlyNoticeItem`; its ColumnScope receiver must match the content slot
     * Card takes.
     */
    val readOnlyNoticeText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.addon_readonly_notice),
            modifier = Modifier.padding(SysalinTheme.spacing.lg),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    /**
     * Literal opaque ARGB container color, so this notice keeps the same background whatever
     * SysalinTheme colors are active.
     */
    val readOnlyNoticeItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF1A3A5C)),
            shape = RoundedCornerShape(SysalinTheme.radii.md),
            content = readOnlyNoticeText
        )
    }
    /**
     * A single list item with no modifier of its own, so its width and inset come entirely from
     * how the enclosing lazy list lays out and pads its items.
     */
    val emptyItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.addon_empty),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    /**
     * The Text sets no color or style, so it takes both from the defaults of whatever RowScope
     * container hosts it.
     */
    val deleteNoLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.addon_delete_no))
    }
    /**
     * Unstyled like deleteNoLabel, so the yes and no labels look alike unless their hosts style
     * them differently.
     */
    val deleteYesLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.addon_delete_yes))
    }
    /**
     * Identical to `rejectButtonContent` except for the label string; edit both together so the two
     * buttons keep the same size and look.
     */
    val qrCloseButtonContent: @Composable BoxScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.xl,
                vertical = SysalinTheme.spacing.md
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is purely decorative, so its content description is null; the Text beside
            // it already names the action for accessibility. Its size is a fixed 18 dp, not a
            // theme value.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SysalinTheme.colors.textPrimary
            )
            // The only gap between the icon and the label is this themed sm width; without it the
            // two would touch.
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.width(
                    com.sysalin.tv.ui.theme.SysalinTheme.spacing.sm
                )
            )
            // It uses the same textPrimary color as the icon tint, so the icon and the label read
            // as one unit.
            Text(
                text = stringResource(R.string.addon_qr_close),
                color = SysalinTheme.colors.textPrimary
            )
        }
    }
    /**
     * The padding sits on this Row, not on the host Box, so the button's inset belongs to the
     * content and changes along with it.
     */
    val rejectButtonContent: @Composable BoxScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.xl,
                vertical = SysalinTheme.spacing.md
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SysalinTheme.colors.textPrimary
            )
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier.width(
                    com.sysalin.tv.ui.theme.SysalinTheme.spacing.sm
                )
            )
            Text(
                text = stringResource(R.string.addon_confirm_reject),
                color = SysalinTheme.colors.textPrimary
            )
        }
    }
    /**
     * Uses the same horizontal and vertical padding as the rows in `qrCloseButtonContent` and
     * `rejectButtonContent`, so the labels keep matching insets.
     */
    val confirmLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.addon_confirm_confirm),
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.xl,
                vertical = SysalinTheme.spacing.md
            ),
            color = SysalinTheme.colors.onSecondary
        )
    }
    /**
     * This icon has a content description, unlike the close and reject icons, because no Text sits
     * beside it to name the action.
     */
    val moveUpIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowUpward,
            contentDescription = stringResource(R.string.cd_move_up)
        )
    }
    /**
     * Same as `moveUpIcon` but for moving down; keep the two in step.
     */
    val moveDownIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowDownward,
            contentDescription = stringResource(R.string.cd_move_down)
        )
    }
    /**
     * A plain unstyled label, like the two delete labels.
     */
    val removeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.addon_remove))
    }
}
