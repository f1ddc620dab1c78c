/*
 * Empties Coil's memory and disk image caches, both OkHttp response caches, then the catalog
 * repository caches.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import coil3.SingletonImageLoader

suspend fun clearImageCaches(context: Context, entryPoint: ClearImageCacheEntryPoint): Result<Unit> {
    val imageLoader = SingletonImageLoader.get(context.applicationContext)

    // Each step is wrapped separately so a throw doesn't skip later ones, and their results are
    // dropped; a null cache is simply skipped.
    Result.runCatching { imageLoader.memoryCache?.clear() }
    Result.runCatching { imageLoader.diskCache?.clear() }
    Result.runCatching { entryPoint.okHttpClient().cache?.evictAll() }
    Result.runCatching { entryPoint.validatedOkHttpClient().cache?.evictAll() }

    val cacheResult = runCatching {
        entryPoint.catalogRepository().clearCaches()
    }

    return cacheResult
}
