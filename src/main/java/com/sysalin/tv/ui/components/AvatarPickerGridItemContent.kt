package com.sysalin.tv.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem

/**
 * Item content for the avatar grid. Items in the first row move focus up to the
 * selected category.
 */
fun avatarPickerGridItemContent(
    items: List<AvatarCatalogItem>,
    selectedAvatarId: String?,
    avatarRequesters: Map<String, FocusRequester>,
    columnCount: Int,
    selectedCategoryRequester: FocusRequester?,
    onAvatarFocused: ((AvatarCatalogItem) -> Unit)?,
    onAvatarSelected: (AvatarCatalogItem) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val avatar = items[index]
    AvatarGridItem(
        avatar = avatar,
        selected = avatar.id == selectedAvatarId,
        focusRequester = avatarRequesters.getValue(avatar.id),
        upFocusRequester = selectedCategoryRequester.takeIf { index < columnCount },
        onFocused = { focused -> if (focused) onAvatarFocused?.invoke(avatar) },
        onSelected = { onAvatarSelected(avatar) }
    )
}
