/*
 * Draws the move-down arrow for a source row, dimmed when the row is already last.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Icon
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.ui.theme.SysalinTheme

internal class MoveDownIcon(
    private val index: Int,
    private val folder: CollectionFolder,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // The secondary tint marks a possible move. With three sources, indices 0 and 1 get it,
        // while index 2 gets the tertiary tint.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = stringResource(R.string.cd_move_down),
            tint = if (index < folder.sources.size - 1) SysalinTheme.colors.textSecondary else SysalinTheme.colors.textTertiary
        )
    }
}
