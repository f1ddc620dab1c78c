/*
 * Suspends the caller until the shared search-settled deferred completes; returns immediately if
 * it already has.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.CompletableDeferred

private class SearchSettledAwaiter1(
    private val searchSettled: CompletableDeferred<Unit>
) {
    suspend operator fun invoke() {
        searchSettled.await()
    }
}
