/*
 * Thin extension that passes a Kurato catalog page request straight to the controller's fetch.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType

/**
 * The arguments are passed by position, so their order must match the parameter order of
 * fetchKuratoCatalogPage.
 */
internal suspend fun PostPlayRecommendationController.loadKuratoCatalogPage(
    addon: Addon,
    descriptor: CatalogDescriptor,
    type: ContentType,
    skip: Int,
    pageSize: Int,
    query: String
): CatalogRow? =
    fetchKuratoCatalogPage(
        addon,
        descriptor,
        type,
        skip,
        pageSize,
        query
    )
