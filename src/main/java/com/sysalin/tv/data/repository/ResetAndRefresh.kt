/*
 * Resets profile-scoped state, then calls refresh with force set, in that order.
 */
package com.sysalin.tv.data.repository

internal suspend fun TraktLibraryService.resetAndRefresh() {
    resetProfileScopedState()
    refresh(force = true)
}
