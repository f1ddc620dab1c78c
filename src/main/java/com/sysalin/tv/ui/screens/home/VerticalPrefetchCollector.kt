/*
 * Collects visible row ranges and, on the IO dispatcher, warms the image memory cache for up to
 * eight leading items of the two rows beyond each edge of the range. For each item it derives the
 * card size in pixels from catalogCardRequestMetrics and the current density, then builds a
 * size-specific cache key. It enqueues a sized image request only when the loader's memory cache
 * has no entry for that key. Row data is read from State on each emission, so the latest rows are
 * used.
 */
package com.sysalin.tv.ui.screens.home

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import coil3.ImageLoader
import coil3.memory.MemoryCache
import coil3.request.ImageRequest
import com.sysalin.tv.ui.util.StableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class VerticalPrefetchCollector(
    private val latestCarouselRowsForImagePrefetch: State<StableList<HeroCarouselRow>>,
    private val useLandscapePosters: Boolean,
    private val portraitCatalogCardWidth: Dp,
    private val portraitCatalogCardHeight: Dp,
    private val landscapeCatalogCardWidth: Dp,
    private val landscapeCatalogCardHeight: Dp,
    private val effectiveExpandEnabled: Boolean,
    private val density: Density,
    private val verticalPrefetchImageLoader: ImageLoader,
    private val context: Context,
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        val (firstVisibleRowIndex, lastVisibleRowIndex) = value
        withContext(Dispatchers.IO) {
            val rows = latestCarouselRowsForImagePrefetch.value.list
            // Offsets 0 and 1 give distances 1 and 2. For visible rows 4..6 this warms rows 7, 3,
            // 8 and 2 in that order, and indices past either end yield null and are skipped.
            repeat(2) { offset ->
                val nextDistance = offset + 1
                // Warm the rows just below and just above the visible range.
                warmRowLeadingItems(rows.getOrNull(lastVisibleRowIndex + nextDistance))
                warmRowLeadingItems(rows.getOrNull(firstVisibleRowIndex - nextDistance))
            }
        }
    }

    private fun warmRowLeadingItems(row: HeroCarouselRow?) {
        if (row == null) return
        // Caps the work at eight items per row, while shorter rows use their full size.
        val count = minOf(8, row.items.list.size)
        for (index in 0 until count) {
            val item = row.items.list[index]
            // Continue-watching cards are not prefetched by this collector.
            if (item.payload is ModernPayload.ContinueWatching) continue
            val imageUrl = item.imageUrl ?: continue
            val metrics = catalogCardRequestMetrics(
                item,
                useLandscapePosters,
                portraitCatalogCardWidth,
                portraitCatalogCardHeight,
                landscapeCatalogCardWidth,
                landscapeCatalogCardHeight,
                effectiveExpandEnabled
            )
            val widthPx = with(density) { metrics.width.roundToPx() }
            val heightPx = with(density) { metrics.height.roundToPx() }
            // Items whose size rounds to zero or less are skipped, so every request carries a
            // positive size.
            if (widthPx <= 0 || heightPx <= 0) continue
            // Cache key matches the one used when the card itself loads the image.
            val cacheKey = "${imageUrl}_${widthPx}x$heightPx"
            // If the loader has no memory cache, this lookup is null, so every remaining item is
            // enqueued.
            val cached = verticalPrefetchImageLoader.memoryCache?.get(MemoryCache.Key(cacheKey))
            if (cached == null) {
                // enqueue returns at once, and the loader fetches the image in the background and
                // stores it under cacheKey.
                verticalPrefetchImageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(imageUrl)
                        .memoryCacheKey(cacheKey)
                        .size(widthPx, heightPx)
                        .build()
                )
            }
        }
    }
}
