/*
 * Suspends until the deferred completes, then returns its URL or null.
 */
package com.sysalin.tv.data.trailer

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitReachableUrl(result: CompletableDeferred<String?>): String? {
    return result.await()
}
