/*
 * Holds ready-made composable content for the collection editor's Trakt picker: a back label,
 * three localized section headers for lazy lists, and a search label with an icon, each built once
 * and passed by reference as a slot.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

import com.sysalin.tv.R
import com.sysalin.tv.ui.theme.SysalinTheme

// Cache for Composable lambdas to avoid recreation on every recomposition.
internal object CollectionEditorTraktPickerSingletons {
    val backLabel: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.collections_editor_back))
    }
    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content; the
     * trending and popular titles follow the same pattern.
     */
    val searchResultsTitle: @Composable LazyItemScope.() -> Unit = @Composable {
        TraktSectionTitle(stringResource(R.string.collections_editor_trakt_search_results))
    }
    val trendingTitle: @Composable LazyItemScope.() -> Unit = @Composable {
        TraktSectionTitle(stringResource(R.string.collections_editor_trakt_trending))
    }
    val popularTitle: @Composable LazyItemScope.() -> Unit = @Composable {
        TraktSectionTitle(stringResource(R.string.collections_editor_trakt_popular))
    }
    val tmdbSearchLabel: @Composable () -> Unit = @Composable {
        // There is no description because the text that follows names the action; the three
        // children have no container, so the caller's layout arranges them.
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
        Spacer(modifier = Modifier.width(SysalinTheme.spacing.sm))
        Text(stringResource(R.string.collections_editor_tmdb_search))
    }
}
