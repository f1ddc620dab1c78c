/*
 * Requests the focused item's metadata from all addons and suspends until the first non-Loading
 * result, which is then discarded.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.MetaPreview

import kotlinx.coroutines.flow.first

internal suspend fun HomeViewModel.loadFocusedMeta(item: MetaPreview) {
    metaRepository
        .getMetaFromAllAddons(type = item.apiType, id = item.id)
        .first(::isFocusResultNotLoading)
}
