/*
 * Holds the ready-made composable content for the catalog order screen: a loading placeholder and
 * an empty-state text, both shaped as lazy list items, plus the up and down arrow icons. They
 * capture no state and read strings and theme values when they compose.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * Composable lambdas that capture nothing, held as singletons.
 */
internal object CatalogOrderScreenComposableSingletons {
    /**
     * fillMaxWidth makes Alignment.Center center the indicator across the whole list width, and
     * the xl vertical padding gives the item its height around the indicator.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = SysalinTheme.spacing.xl),
            contentAlignment = Alignment.Center
        ) {
            LoadingIndicator()
        }
    }
    /**
     * It sets no modifier, so its placement depends on the enclosing list's padding and
     * arrangement.
     */
    val emptyItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.catalog_order_empty),
            color = SysalinTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    /**
     * It uses the same cd_move_up description string as the add-on manager's arrow, so both
     * screens announce the same text.
     */
    val moveUpIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowUpward,
            contentDescription = stringResource(R.string.cd_move_up)
        )
    }
    /**
     * Matches `moveUpIcon` with the opposite arrow.
     */
    val moveDownIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowDownward,
            contentDescription = stringResource(R.string.cd_move_down)
        )
    }
}
