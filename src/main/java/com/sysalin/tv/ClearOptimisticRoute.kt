/*
 * Resets the optimistic route state to null, discarding any pending route.
 */
package com.sysalin.tv

import androidx.compose.runtime.MutableState

internal fun clearOptimisticRoute(optimisticRoute: MutableState<String?>) {
    optimisticRoute.value = null
}
