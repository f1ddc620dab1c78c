/*
 * Loads several catalog pages of one addon catalog at the same time, one coroutine per offset in
 * the receiver scope. Each coroutine forwards its offset as the skip value to the controller's
 * page loader. The returned list keeps the order of the offsets, even when the pages finish in a
 * different order. An empty offset list gives an empty list, and if any fetch throws, awaitAll
 * rethrows that failure.
 */
package com.sysalin.tv.ui.screens.player

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Fetches one catalog page per offset concurrently and waits for all of them.
internal suspend fun CoroutineScope.loadBingeCatPages(
    offsets: List<Int>,
    controller: PostPlayRecommendationController,
    addon: Addon,
    descriptor: CatalogDescriptor,
    type: ContentType,
    pageSize: Int,
    query: String
): List<CatalogRow?> =
    offsets.map { skip ->
        async {
            // Every coroutine shares the same addon, descriptor, type, page size and query, so the
            // pages differ only by skip.
            controller.loadBingeCatPage(
                addon = addon,
                descriptor = descriptor,
                type = type,
                skip = skip,
                pageSize = pageSize,
                query = query
            )
        }
    }.awaitAll()
