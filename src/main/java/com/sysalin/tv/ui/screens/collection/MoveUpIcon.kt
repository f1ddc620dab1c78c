/*
 * Draws the move-up arrow for a source row, dimmed on the first row.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Icon
import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

internal class MoveUpIcon(
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // Only index 0 gets the tertiary tint. Unlike the down icon, this needs no folder size.
        Icon(
            imageVector = Icons.Default.KeyboardArrowUp,
            contentDescription = stringResource(R.string.cd_move_up),
            tint = if (index > 0) SysalinTheme.colors.textSecondary else SysalinTheme.colors.textTertiary
        )
    }
}
