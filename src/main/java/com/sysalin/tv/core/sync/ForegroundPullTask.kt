/*
 * Pulls the current profile from the remote once, after a 2500 ms wait unless forced, and only
 * while authenticated.
 */
package com.sysalin.tv.core.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ForegroundPullTask(
    private val force: Boolean,
    private val service: ProfileSettingsSyncService
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Debounce non-forced pulls before hitting the remote.
        if (!force) {
            delay(2500L)
        }
        // Checked after the wait, so a sign-out during the delay skips the pull.
        if (!service.authManager.isAuthenticated) return
        // The stamp is set before the pull, so it stays set even if the pull throws.
        service.lastForegroundPullAtMs = android.os.SystemClock.elapsedRealtime()
        service.pullCurrentProfileFromRemote()
    }
}
