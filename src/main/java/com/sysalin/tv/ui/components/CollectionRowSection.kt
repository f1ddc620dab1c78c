/*
 * Draws a collection as a title over a lazy row of folders, with the per-folder content coming
 * from a remembered CollectionRowItemContent that the row calls for each index. The folder
 * requester map, keyed by string, and the last focused index are both reset when the collection id
 * changes. They are handed to the item content together with State holders of the callbacks. A
 * launched effect scrolls to a requested folder and focuses it through a requester looked up by
 * folderFocusKey.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * A user collection as a titled row of [FolderCard]s. [rowFocusRequester] sits on the entry folder
 * (the last focused, else the first); a [focusedItemIndex] of 0 or more scrolls to that folder and
 * focuses it. A click opens the folder ([onNavigateToFolderDetail] with collection and folder id);
 * [onFolderFocused] gets the index of a newly focused folder and [onFocusedFolderChanged] every
 * folder focus.
 */
@Composable
fun CollectionRowSection(
    collection: Collection,
    onNavigateToFolderDetail: (String, String) -> Unit,
    modifier: Modifier = Modifier,
    focusedItemIndex: Int = -1,
    onFolderFocused: (Int) -> Unit = {},
    onFocusedFolderChanged: (Collection, CollectionFolder) -> Unit = { _, _ -> },
    rowFocusRequester: FocusRequester? = null,
    listState: LazyListState = rememberLazyListState(),
    posterCardStyle: PosterCardStyle = PosterCardStyle.Default,
) {
    val rowTokens = SysalinComponents.tokens.row
    val folders = collection.folders
    // The map is keyed by strings from folderFocusKey, not by bare indices.
    val itemFocusRequesters = remember(collection.id) { mutableMapOf<String, FocusRequester>() }
    val lastFocusedItemIndex = remember(collection.id) { mutableIntStateOf(-1) }
    // The callbacks are passed as State holders, not values, so the remembered item content reads
    // the newest callbacks without being rebuilt.
    val currentOnFolderClick = rememberUpdatedState(onNavigateToFolderDetail)
    val currentOnItemFocused = rememberUpdatedState(onFolderFocused)
    val currentOnFolderFocused = rememberUpdatedState(onFocusedFolderChanged)
    // The content is rebuilt only when the collection, the poster style or the entry requester
    // changes; callback changes alone do not rebuild it.
    val itemContent = remember(collection, posterCardStyle, rowFocusRequester) {
        CollectionRowItemContent(
            items = folders,
            entryFocusRequester = rowFocusRequester,
            collection = collection,
            posterCardStyle = posterCardStyle,
            itemFocusRequesters = itemFocusRequesters,
            lastFocusedItemIndex = lastFocusedItemIndex,
            currentOnFolderClick = currentOnFolderClick,
            currentOnItemFocused = currentOnItemFocused,
            currentOnFolderFocused = currentOnFolderFocused
        )
    }

    // The effect reruns on a new requested index or when the folders first become non-empty, so an
    // early request is retried after loading.
    LaunchedEffect(focusedItemIndex, folders.isNotEmpty()) {
        if (focusedItemIndex !in folders.indices) return@LaunchedEffect
        // It scrolls only when the folder is not already among the visible items.
        if (listState.layoutInfo.visibleItemsInfo.none { it.index == focusedItemIndex }) {
            listState.scrollToItem(focusedItemIndex)
        }
        // Waits one frame so the scrolled-to folder is laid out before focus is requested.
        withFrameNanos { }
        // The folder's key must be built exactly as the list builds it, or the lookup finds a
        // different requester.
        val key = folderFocusKey(collection, focusedItemIndex, folders[focusedItemIndex])
        // runCatching absorbs the exception requestFocus throws while the requester has no
        // attached node.
        runCatching { itemFocusRequesters.getOrPut(key) { FocusRequester() }.requestFocus() }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = collection.name,
            style = MaterialTheme.typography.titleMedium,
            color = SysalinTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(
                start = SysalinTheme.spacing.rail.overscanStart,
                end = SysalinTheme.spacing.rail.overscanStart,
                bottom = SysalinTheme.spacing.rail.titleGap
            )
        )
        LazyRow(
            state = listState,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                horizontal = SysalinTheme.spacing.rail.overscanStart,
                vertical = rowTokens.verticalPadding
            ),
            horizontalArrangement = Arrangement.spacedBy(rowTokens.itemSpacing)
        ) {
            // Keys come from folderFocusKey, so each folder's key must be unique within the row.
            items(
                count = folders.size,
                key = { index -> folderFocusKey(collection, index, folders[index]) }
            ) { index ->
                itemContent(this, index)
            }
        }
    }
}
