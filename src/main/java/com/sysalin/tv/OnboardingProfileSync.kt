/*
 * Finishes onboarding by pulling the profile from remote for full-account users, then marking the
 * first-launch auth QR as seen and onboarding as completed this session. The in-progress flag
 * stops an overlapping call from syncing twice.
 */
package com.sysalin.tv

import android.util.Log
import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.delay

@Suppress("LongMethod")
internal suspend fun MainActivity.syncOnboardingProfile(
    onboardingProfileSyncInProgress: MutableState<Boolean>,
    onboardingCompletedThisSession: MutableState<Boolean>,
) {
    val shouldSyncProfile = authManager.authState.value is AuthState.FullAccount
    if (shouldSyncProfile) {
        // An overlapping call returns here without setting the onboarding flags.
        if (onboardingProfileSyncInProgress.value) return
        onboardingProfileSyncInProgress.value = true

        // Retry up to 3 times with a 1s pause between attempts.
        var syncSucceeded = false
        for (attempt in 0 until 3) {
            val syncResult = profileSyncService.pullFromRemote()
            if (syncResult.isSuccess) {
                syncSucceeded = true
                break
            }
            // Waits only between attempts, so the worst case is 3 pulls and 2 seconds of waiting.
            if (attempt < 2) delay(1000)
        }
        if (!syncSucceeded) {
            // A failed sync must not block onboarding; log it and continue.
            Log.w("MainActivity", "Onboarding profile sync failed after retries; continuing")
        }
    }
    appOnboardingDataStore.setHasSeenAuthQrOnFirstLaunch(true)
    onboardingCompletedThisSession.value = true
    onboardingProfileSyncInProgress.value = false
}
