/*
 * Hero-carousel click handler that opens an item's detail with its id, its apiType and an empty
 * third argument.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.MetaPreview

internal class GridHomeContentHeroNavigation(private val onNavigateToDetail: (String, String, String) -> Unit) : (MetaPreview) -> Unit {
    override fun invoke(item: MetaPreview) = onNavigateToDetail(item.id, item.apiType, "")
}
