/*
 * Fetches several Kurato catalog pages for post-play candidates at the same time, with one
 * coroutine per offset started in the caller's scope. Each page goes through the controller. A
 * page the controller cannot supply becomes an empty row that still carries the add-on and catalog
 * identity.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * awaitAll keeps input order, so offsets [0, 20, 40] yield the rows for 0, 20 and 40 in that
 * order, one per offset; if any page load throws, the whole call fails.
 */
internal suspend fun loadKuratoCandidatesPages(
    scope: CoroutineScope,
    offsets: List<Int>,
    controller: PostPlayRecommendationController,
    addon: Addon,
    descriptor: CatalogDescriptor,
    type: ContentType,
    pageSize: Int,
    query: String?
): List<CatalogRow> = offsets
    .map { offset -> scope.async { loadKuratoCandidatesPage(controller, addon, descriptor, type, offset, pageSize, query) } }
    .awaitAll()

/**
 * One Kurato page at [offset]; a missing query searches nothing, and a page the add-on did not
 * give is an empty row of the catalog.
 */
internal suspend fun loadKuratoCandidatesPage(
    controller: PostPlayRecommendationController,
    addon: Addon,
    descriptor: CatalogDescriptor,
    type: ContentType,
    offset: Int,
    pageSize: Int,
    query: String?
): CatalogRow =
    controller.loadKuratoCatalogPage(addon, descriptor, type, offset, pageSize, query.orEmpty())
        ?: CatalogRow(
            addonId = addon.id,
            addonName = addon.name,
            addonBaseUrl = addon.baseUrl,
            catalogId = descriptor.id,
            catalogName = descriptor.name,
            type = type,
            items = emptyList()
        )
