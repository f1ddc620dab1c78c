/*
 * Refreshes the remote snapshot per signal; an exception is logged instead of rethrown, and the
 * resulting success flag then feeds the service's refresh backoff.
 */
package com.sysalin.tv.data.repository

import android.util.Log

class RemoteSnapshotRefresher(private val service: TraktProgressService) {

    suspend fun invoke(unit: Unit) {
        var success = true
        try {
            service.refreshRemoteSnapshot()
        } catch (e: Exception) {
            Log.w("TraktProgressSvc", "Failed to refresh remote snapshot", e)
            success = false
        }
        service.updateRefreshBackoff(success)
    }
}
