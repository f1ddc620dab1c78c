/*
 * Draws one filmography card in a lazy row, looked up by index, and wires its click, long press,
 * watched mark and focus. The shared hasRequestedInitialFocus and restorePending flags let the row
 * request initial focus only once and finish a pending focus restore. The scope argument is
 * unused.
 */
package com.sysalin.tv.ui.screens.cast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.components.GridContentCard
import com.sysalin.tv.ui.components.PosterCardStyle

internal class FilmographyRowItemContent(
    private val items: List<MetaPreview>,
    private val restoreItemId: String?,
    private val restoreFocusRequester: FocusRequester?,
    private val firstItemFocusRequester: FocusRequester,
    private val isItemWatched: (MetaPreview) -> Boolean,
    private val hasRequestedInitialFocus: MutableState<Boolean>,
    private val onItemClick: (MetaPreview) -> Unit,
    private val posterCardStyle: PosterCardStyle,
    private val onItemLongPress: (MetaPreview) -> Unit,
    private val restoreFocusToken: Int,
    private val onRestoreFocusHandled: () -> Unit,
    private val restorePending: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val isRestoreTarget = item.id == restoreItemId
        // A restore target at index 0 takes the restore requester, which may be null, so the
        // first-item requester is not attached to that card.
        val focusRequesterForItem = when {
            isRestoreTarget -> restoreFocusRequester
            index == 0 -> firstItemFocusRequester
            else -> null
        }
        val watched = isItemWatched(item)

        // The first item grabs focus once, as soon as it has been laid out
        val itemModifier = if (index == 0) {
            Modifier.onGloballyPositioned {
                // The flag is set before the request, so later layout passes skip this even if the
                // request fails.
                if (!hasRequestedInitialFocus.value) {
                    hasRequestedInitialFocus.value = true
                    // runCatching swallows any exception from requestFocus, for example when this
                    // requester is not attached to the card.
                    runCatching { firstItemFocusRequester.requestFocus() }
                }
            }
        } else {
            Modifier
        }

        GridContentCard(
            item = item,
            focusRequester = focusRequesterForItem,
            onClick = { onItemClick(item) },
            modifier = itemModifier,
            posterCardStyle = posterCardStyle,
            showLabel = true,
            isWatched = watched,
            onLongPress = { onItemLongPress(item) },
            onFocused = {
                if (isRestoreTarget && restoreFocusToken > 0) {
                    // Only a positive token marks a real restore; focus on the target with token 0
                    // leaves the restore state untouched.
                    onRestoreFocusHandled()
                    restorePending.value = false
                }
            }
        )
    }
}
