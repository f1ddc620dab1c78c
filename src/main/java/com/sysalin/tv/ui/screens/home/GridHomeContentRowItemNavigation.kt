/*
 * Row item click handler that makes the same call as the hero handler: detail with id, apiType and
 * an empty third argument.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.MetaPreview

internal class GridHomeContentRowItemNavigation(private val onNavigateToDetail: (String, String, String) -> Unit) : (MetaPreview) -> Unit {
    override fun invoke(item: MetaPreview) = onNavigateToDetail(item.id, item.apiType, "")
}
