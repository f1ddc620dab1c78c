/*
 * Waits, then runs an activity pull for the signed-in full account unless the account key changed
 * or the startup pull is active, stamping freshness only on success.
 */
package com.sysalin.tv.core.sync

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal suspend fun StartupSyncService.runActivityPull(delayMs: Long, key: String, reason: String) {
    if (delayMs > 0L) delay(delayMs)
    val account = authManager.getAuthState().value as? AuthState.FullAccount ?: return
    // Skip if the signed-in account changed since the pull was scheduled.
    if (pullKey(account.userId) != key) return
    if (startupPullJob?.isActive == true) return
    val profileId = profileManager.getActiveProfileId().value
    Log.d("StartupSyncService", "Activity sync started profile=$profileId reason=$reason")
    // coroutineScope returns only after every child coroutine started inside succeeded() finishes.
    val succeeded = coroutineScope { succeeded() }
    if (succeeded) {
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes.
        activityPullFreshness = SurfacePullFreshness(key, SystemClock.elapsedRealtime())
    }
    Log.d("StartupSyncService", "Activity sync completed profile=$profileId reason=$reason succeeded=$succeeded")
}
