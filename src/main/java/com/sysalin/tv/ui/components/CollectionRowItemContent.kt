/*
 * Draws one folder card of a collection row in a lazy list and connects its focus and click
 * handling. The items of a row share lastFocusedItemIndex. The focus handler writes it, and each
 * item reads it to decide whether it holds the row's entry focus requester. Per-card requesters
 * are cached in the shared itemFocusRequesters map. Callbacks are read through State when they
 * run, so the remembered lambdas always call the newest ones.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder

internal class CollectionRowItemContent(
    private val items: List<CollectionFolder>,
    private val entryFocusRequester: FocusRequester?,
    private val collection: Collection,
    private val posterCardStyle: PosterCardStyle,
    private val itemFocusRequesters: MutableMap<String, FocusRequester>,
    private val lastFocusedItemIndex: MutableIntState,
    private val currentOnFolderClick: State<(String, String) -> Unit>,
    private val currentOnItemFocused: State<(Int) -> Unit>,
    private val currentOnFolderFocused: State<(Collection, CollectionFolder) -> Unit>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val folder = items[index]
        // The entry item is the last focused one, or the first when nothing was focused yet
        val isEntryItem by remember(
            entryFocusRequester,
            index
        ) {
            // derivedStateOf recomposes only when this boolean flips. With lastFocusedItemIndex at
            // -1 only index 0 qualifies, and at 3 only index 3.
            derivedStateOf {
                entryFocusRequester != null &&
                    index == (lastFocusedItemIndex.intValue.takeIf { it >= 0 } ?: 0)
            }
        }
        val handleClick = remember(
            collection.id,
            folder.id
        ) {
            {
                // The callback is read at click time, so a newer one reaches this lambda without
                // re-keying remember.
                currentOnFolderClick.value(collection.id, folder.id)
            }
        }
        val handleFocus = remember(folder.id, index) {
            {
                // Refocusing the same card skips the index callback, but the folder callback below
                // still fires on every focus.
                if (lastFocusedItemIndex.intValue != index) {
                    lastFocusedItemIndex.intValue = index
                    currentOnItemFocused.value(index)
                }
                currentOnFolderFocused.value(collection, folder)
            }
        }
        val itemModifier = if (isEntryItem) {
            // The !! holds because isEntryItem is true only when entryFocusRequester is non-null.
            Modifier.focusRequester(entryFocusRequester!!)
        } else {
            Modifier
        }
        FolderCard(
            folder = folder,
            collection = collection,
            posterCardStyle = posterCardStyle,
            onClick = handleClick,
            onFocused = handleFocus,
            modifier = itemModifier,
            focusRequester = itemFocusRequesters.getOrPut(folderFocusKey(collection, index, folder)) {
                // A requester is created once per key and reused on later compositions.
                FocusRequester()
            }
        )
    }
}
