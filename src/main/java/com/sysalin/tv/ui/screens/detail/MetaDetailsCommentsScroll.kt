/*
 * Animates the details list down to the comments entry when a comments focus request is pending.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToCommentsEntry(
    shouldShowCommentsSection: Boolean,
    listState: LazyListState,
    commentsItemIndex: Int,
    commentsEntryFocusToken: Int
) {
    // A token of zero or less means no request is pending, so nothing scrolls.
    if (commentsEntryFocusToken <= 0 || !shouldShowCommentsSection) return
    listState.animateScrollToItem(commentsItemIndex)
}
