/*
 * Asks all addons for the item's meta and suspends until the first non-Loading result, which is
 * discarded.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.flow.first

internal suspend fun prefetchMetaFromAllAddons(model: HomeViewModel, item: MetaPreview) {
    model.metaRepository.getMetaFromAllAddons(item.apiType, item.id)
        .first { isNotLoading(it) }
}
