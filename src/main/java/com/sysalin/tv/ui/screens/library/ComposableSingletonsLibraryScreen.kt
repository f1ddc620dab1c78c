/*
 * Keeps fixed composable lambdas for the library screen in one object, so each is built once and
 * the same instance is reused. The grid-item lambdas show a loading state, three cloud-library
 * empty states and a small spacer. The button-content and label lambdas each render one localized
 * string.
 */
package com.sysalin.tv.ui.screens.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.ui.components.EmptyScreenState
import com.sysalin.tv.ui.theme.SysalinTheme
import androidx.compose.material3.Text as Material3Text

/**
 * Stateless composable lambdas shared by the library screen.
 */
internal object ComposableSingletonsLibraryScreen {

    /**
     * Takes a LazyGridItemScope receiver like the other grid items, so it can be passed directly
     * as the content of a lazy grid item.
     */
    val cloudLibraryLoadingItem: @Composable LazyGridItemScope.() -> Unit = {
        CloudLibraryLoadingState()
    }

    /**
     * The disabled, connect and empty items pass the same icon, plain Modifier and 260.dp to
     * EmptyScreenState; only their title and message resources differ.
     */
    val cloudLibraryDisabledItem: @Composable LazyGridItemScope.() -> Unit = {
        EmptyScreenState(
            stringResource(R.string.cloud_library_disabled_title),
            stringResource(R.string.cloud_library_disabled_message),
            Icons.Default.BookmarkBorder,
            Modifier,
            260.dp
        )
    }

    val cloudLibraryConnectItem: @Composable LazyGridItemScope.() -> Unit = {
        EmptyScreenState(
            stringResource(R.string.cloud_library_connect_title),
            stringResource(R.string.cloud_library_connect_message),
            Icons.Default.BookmarkBorder,
            Modifier,
            260.dp
        )
    }

    val cloudLibraryEmptyItem: @Composable LazyGridItemScope.() -> Unit = {
        EmptyScreenState(
            stringResource(R.string.cloud_library_empty_title),
            stringResource(R.string.cloud_library_empty_message),
            Icons.Default.BookmarkBorder,
            Modifier,
            260.dp
        )
    }

    /**
     * Height comes from the theme's small spacing token, so it follows theme changes instead of a
     * fixed dp value.
     */
    val smallSpacerItem: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(SysalinTheme.spacing.sm))
    }

    /**
     * Row-scoped so it fits a row content slot; it uses the TV Material Text.
     */
    val clearSearchButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cloud_library_search_clear))
    }

    val manageListsButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.library_manage_lists))
    }

    /**
     * These label lambdas take no receiver and use the Material3 Text (imported under an alias)
     * instead of the TV Text used by the button contents.
     */
    val listNameLabel: @Composable () -> Unit = {
        Material3Text(stringResource(R.string.library_list_name_label))
    }

    val listDescriptionLabel: @Composable () -> Unit = {
        Material3Text(stringResource(R.string.library_list_description_label))
    }
}
