package com.sysalin.tv

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.AuthState

/**
 * Sets both the persisted first-launch flag and the session flag. Once the persisted flag is true,
 * later calls do nothing.
 */
internal suspend fun MainActivity.markOnboardingQrSeen(
    hasSeenAuthQrOnFirstLaunch: State<Boolean>,
    authState: State<AuthState>,
    onboardingCompletedThisSession: MutableState<Boolean>,
) {
    // Only treat QR/account setup as completed once a real account is present.
    if (hasSeenAuthQrOnFirstLaunch.value == false && authState.value is AuthState.FullAccount) {
        appOnboardingDataStore.setHasSeenAuthQrOnFirstLaunch(true)
        onboardingCompletedThisSession.value = true
    }
}
