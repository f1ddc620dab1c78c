/*
 * Clears the image, HTTP and catalog caches on the IO dispatcher, then signals a home refresh and
 * sets the state to 2.
 */
package com.sysalin.tv.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearImageCachesAndRefresh(
    context: Context,
    clearState: MutableState<Int>
) {
    val entryPoint = EntryPointAccessors.fromApplication(
        context.applicationContext,
        ClearImageCacheEntryPoint::class.java
    )

    // Clearing runs off the caller's dispatcher, and the refresh request waits until it has
    // finished.
    withContext(Dispatchers.IO) {
        clearImageCaches(context, entryPoint)
    }

    entryPoint.homeRefreshSignal().requestRefresh()
    clearState.value = 2
}
