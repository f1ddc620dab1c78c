package com.sysalin.tv.ui.screens.stream

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the preload has completed, then reports success.
 */
internal class PreloadAwaiter(
    private val preloadCompleted: CompletableDeferred<Unit>
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Throws if the preload completed exceptionally, so false is never returned.
        preloadCompleted.await()
        return true
    }
}
